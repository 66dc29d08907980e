/*
 * Base for the SDK's background HTTP requests, built on AsyncTask. Subclasses do their work in
 * doInBackground and build signed URLs with the helpers here. onPostExecute then passes the result
 * to the listener on the UI thread. Both helpers add ip and mac to the JSON data and build the URL
 * as url?appid=ID&data=ENCODED&sign=MD5(appKey + appId + ENCODED).
 */
package com.zenranex.sdk.server;

import android.os.AsyncTask;

import com.zenranex.sdk.common.GlobalData;
import com.zenranex.sdk.util.JsonUtils;
import com.zenranex.sdk.util.LJLog;
import com.zenranex.sdk.util.MD5;

import java.net.URLEncoder;

import org.json.JSONObject;

public abstract class BaseRequestTask extends
		AsyncTask<Object, Integer, Object> {
	protected HttpRequestResultListener mInterface;

	public BaseRequestTask(HttpRequestResultListener inface) {
		super();
		mInterface = inface;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// With a null listener the result is simply dropped.
		if (mInterface != null) {
			mInterface.onHttpRequestResult(result);
		}
	}

	/**
	 * If any step throws, the exception is printed and the empty string is returned instead of a
	 * URL.
	 */
	protected String groupAccountUrl(String url, String data) {
		String out_data = "";
		try {
			JSONObject o = JsonUtils.str2JsonObj(data);
			o.put("ip", GlobalData.getInstance().getIp());
			o.put("mac", GlobalData.getInstance().getMac());
			data = o.toString();
			LJLog.log("ZENRANEX", "sign data md5 before 1:"
					+ GlobalData.getInstance().getAppId()
					+ URLEncoder.encode(data, "UTF-8"), 3);
			LJLog.log("ZENRANEX", "sign data md5 before 2:"
					+ GlobalData.getInstance().getAppId() + data, 3);
			// The sign covers the URL-encoded data, not the raw JSON, so both must use the same
			// encoded string.
			out_data = url + "?appid="
					+ GlobalData.getInstance().getAppId() + "&data="
					+ URLEncoder.encode(data, "UTF-8") + "&sign="
					+ MD5.getMD5(GlobalData.getInstance().getAppKey()
							+ GlobalData.getInstance().getAppId()
							+ URLEncoder.encode(data, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return out_data;
	}

	/**
	 * Builds the same URL as groupAccountUrl and differs only in what it logs.
	 */
	protected String groupPayUrl(String url, String data) {
		String out_data = "";
		try {
			JSONObject o = JsonUtils.str2JsonObj(data);
			o.put("ip", GlobalData.getInstance().getIp());
			o.put("mac", GlobalData.getInstance().getMac());
			data = o.toString();
			LJLog.log("ZENRANEX", "sign data md5 before 2:"
					+ GlobalData.getInstance().getAppId() + data, 3);
			out_data = url + "?appid="
					+ GlobalData.getInstance().getAppId() + "&data="
					+ URLEncoder.encode(data, "UTF-8") + "&sign="
					+ MD5.getMD5(GlobalData.getInstance().getAppKey()
							+ GlobalData.getInstance().getAppId()
							+ URLEncoder.encode(data, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return out_data;
	}
}
