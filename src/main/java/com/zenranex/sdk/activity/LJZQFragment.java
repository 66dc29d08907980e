/*
 * Builds a signed request for the page at LJURL.BBS and shows it in a WebView inside this
 * fragment. onCreateView reads the saved token from the lj_user_data preferences and packs it with
 * version, ip and mac from GlobalData into a JSON object. It signs that object, builds the URL and
 * starts the load. The WebView clients attached afterwards only report load errors and load
 * progress.
 */
package com.zenranex.sdk.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenranex.sdk.common.GlobalData;
import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.common.LJURL;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.MD5;
import com.zenranex.sdk.util.ResourceUtils;

import java.net.URLEncoder;

import org.json.JSONObject;

public class LJZQFragment extends Fragment {

	private Activity mAct;
	private WebView webView;

	public LJZQFragment() {
		webView = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mAct = getActivity();
		View view = inflater.inflate(ResourceUtils.getResID(mAct,
				"zenranex_zq", "layout"), container, false);

		// The JSON text is URL-encoded the same way twice, once for the signature input and once
		// for the data parameter, so both carry identical text.
		JSONObject obj = new JSONObject();
		String str_token = "";
		try {

			// 获取存储在本地的token值
			SharedPreferences preferences = mAct.getSharedPreferences(
					LJConstant.LJ_USER_DATA, mAct.MODE_PRIVATE);
			// With no saved token the token field is sent as an empty string rather than left out.
			str_token = preferences.getString(LJConstant.LJ_TOKEN, "");

			obj.put("version", LJConstant.VersionCode);
			obj.put("method", "调用的方法名");
			obj.put("token", str_token);
			obj.put("ip", GlobalData.getInstance().getIp());
			obj.put("mac", GlobalData.getInstance().getMac());

			// The signature input is appKey, then appId, then the encoded JSON, joined with no
			// separators; the appKey goes only into this digest input and never into the URL.
			String sign = GlobalData.getInstance().getAppKey()
					+ GlobalData.getInstance().getAppId()
					+ URLEncoder.encode(obj.toString(), "UTF-8");
			String signMD5 = MD5.getMD5(sign);

			webView = (WebView) view.findViewById(ResourceUtils.getResID(mAct,
					"lj_zqwebview", "id"));
			webView.getSettings().setJavaScriptEnabled(true);
			// 设置此属性，可任意比例缩放
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.requestFocus();

			// The query carries the same appid and encoded data that went into the signature, plus
			// the sign value computed from them.
			String url = LJURL.BBS + "?appid="
					+ GlobalData.getInstance().getAppId() + "&data="
					+ URLEncoder.encode(obj.toString(), "UTF-8") + "&sign="
					+ signMD5;
			
			webView.loadUrl(url);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 加载出现了错误
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				AF.toast("页面加载出错了，请稍后在重试！", mAct);
				System.out.println(errorCode + ";" + description + ";"
						+ failingUrl);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});

		// 加载进度
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(android.webkit.WebView view,
					int newProgress) {
				System.out.println("加载进度:" + newProgress);
				super.onProgressChanged(view, newProgress);
			}
		});

		return view;
	}

}
