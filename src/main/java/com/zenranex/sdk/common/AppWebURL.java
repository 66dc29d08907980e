/*
 * Fetches the app's web site address in a background task and stores it in GlobalData. Task builds
 * a JSON request with method LJConstant.AppWebSite and type "1" and sends it by GET. The result
 * listener then parses the reply. On code 1 the "url" field goes through AF.baseDecode and
 * setAppWebSite, then the optional listener receives 1. The singleton keeps the last context and
 * listener, so each later call replaces them.
 */
package com.zenranex.sdk.common;

import android.content.Context;

import com.zenranex.sdk.server.BaseRequestTask;
import com.zenranex.sdk.server.BaseRsq;
import com.zenranex.sdk.server.HttpRequestResultListener;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.HttpUtils;
import com.zenranex.sdk.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppWebURL {

	private Context ctx;

	private static AppWebURL appWebURL = new AppWebURL();

	private AppWebURL() {

	}

	public static AppWebURL getInstance() {
		return appWebURL;
	}

	public void loadAppWebURL(Context act) {
		ctx = act;
		Task();
	}

	/**
	 * The single-argument overload leaves any listener from an earlier call in place, and that
	 * listener is called again on a later success.
	 */
	public void loadAppWebURL(Context act, AppWebURLLIstener webURLLIstener) {
		ctx = act;
		appWebURLLIstener = webURLLIstener;
		Task();
	}

	private void Task() {

		BaseRequestTask task = new BaseRequestTask(
				new HttpRequestResultListener() {

					public void onHttpRequestResult(Object result) {

						BaseRsq rsq = new BaseRsq();
						rsq.parse(result.toString());
						// Code 5 and every other code only show a message; the listener is called
						// on success alone.
						if (rsq.code == 1) {
							JSONObject object = JsonUtils.str2JsonObj(result
									.toString());
							String urlStr = JsonUtils.gets(object, "url");
							GlobalData.getInstance().setAppWebSite(
									AF.baseDecode(urlStr));

							if (appWebURLLIstener != null) {
								appWebURLLIstener.onHttpRequestResult(1);
							}
						} else if (rsq.code == 5) {
							AF.toast("App未设置游戏网址", ctx);
						} else {
							AF.toast("App官网URL获取失败，错误代码:" + rsq.code, ctx);
						}
					}
				}) {

			@Override
			protected Object doInBackground(Object... params) {

				String strResult = "";
				JSONObject obj = new JSONObject();
				try {
					obj.put("version", LJConstant.VersionCode);
					obj.put("method", LJConstant.AppWebSite);
					obj.put("type", "1");
					strResult = HttpUtils.doGet(groupAccountUrl(
							LJURL.AppWebSite, obj.toString()));

				} catch (JSONException e) {

					e.printStackTrace();
				}

				// If building the JSON throws, the empty string is returned and handed to the
				// result listener as the reply.
				return strResult;
			}
		};
		task.execute();
	}

	private AppWebURLLIstener appWebURLLIstener;

	public interface AppWebURLLIstener {

		void onHttpRequestResult(int result);

	}
}
