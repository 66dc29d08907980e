/*
 * Opens the community page in a WebView, passing the app id, a JSON payload holding the session
 * token, IP and MAC, and an MD5 signature as query parameters.
 */
package com.zenranex.sdk.activity;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.zenranex.sdk.common.GlobalData;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.MD5;

import org.json.JSONException;
import org.json.JSONObject;

public class LJSheQuWebViewActivity extends LJBaseActivity {
	private WebView webView = null;
	/**
	 * Base page; onCreate appends appid, data and sign as query parameters.
	 */
	private String url = "https://sdkbbs.example/entrance.php";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResID("zenranex_shequ", "layout"));
        JSONObject data = new JSONObject();
        try {
			data.put("version", "协议版本号");
			//调用的方法名
			data.put("method", "调用的方法名");
			data.put("token", getUserData("lj_token"));
			
			data.put("ip", GlobalData.getInstance().getIp());
			data.put("mac", GlobalData.getInstance().getMac());
		} catch (JSONException e) {
			// On a JSON error the partly filled object is still signed and sent.
			e.printStackTrace();
		}
        //appkey+appid+data
		String sign = MD5.getMD5(String.valueOf(GlobalData.getInstance().getAppKey()) + 
				GlobalData.getInstance().getAppId() + data);
		webView = (WebView) AF.$(getResID("lj_shequwebview", "id"),mAct);
    	// JavaScript and zoom are enabled before the page loads.
    	webView.getSettings().setJavaScriptEnabled(true); // 设置支持Javascript
    	webView.getSettings().setSupportZoom(true); // 设置可以支持缩放
    	webView.getSettings().setJavaScriptEnabled(true);
    	// sign hashes appKey, appId and the raw JSON text joined together, while the URL carries
    	// that same JSON Uri-encoded so it stays a single query parameter.
    	webView.loadUrl(url + "?appid=" + GlobalData.getInstance().getAppId() + 
    			"&data=" + Uri.encode(data.toString()) + "&sign=" + sign);
    }
}
