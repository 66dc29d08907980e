/*
 * Asks the account server whether a newer build exists and offers to open the download link.
 * startCheck reads the installed versionCode once and captures it for both the request and the
 * later comparison. An anonymous BaseRequestTask sends that version to the AppUpdate endpoint and
 * returns the raw reply body. Its listener parses the body and, when the server reports a higher
 * version, calls showUpdate with the decoded url.
 */
package com.zenranex.sdk.server;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.common.LJURL;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.HttpUtils;
import com.zenranex.sdk.util.JsonUtils;
import com.zenranex.sdk.util.LJLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查更新：服务器给出的版本比应用新时，提示下载地址
 */
public class CheckAppUpdate {

	/**
	 * Created eagerly when the class loads, so getInstance always returns this one object.
	 */
	private static CheckAppUpdate checkAppUpdate = new CheckAppUpdate();

	private CheckAppUpdate() {
	}

	public static CheckAppUpdate getInstance() {
		return checkAppUpdate;
	}

	public void startCheck(final Context ctx) {
		final int versionCode = getVersionCode(ctx);
		BaseRequestTask task = new BaseRequestTask(
				new HttpRequestResultListener() {
					@Override
					public void onHttpRequestResult(Object result) {
						JSONObject obj = JsonUtils.str2JsonObj(result.toString());
						LJLog.log("ZENRANEX", "AppUpdate:" + result, 3);
						// Needs code 1 and a strictly larger server versioncode: installed 5 with
						// server 6 shows the dialog, but server 5 does not.
						if (JsonUtils.geti(obj, "code") == 1
								&& JsonUtils.geti(obj, "versioncode") > versionCode) {
							// The url field arrives Base64 encoded and is decoded to UTF-8 text
							// before use; an empty field decodes to "".
							showUpdate(ctx, AF.baseDecode(JsonUtils.gets(obj, "url")));
						}
					}
				}) {
			@Override
			protected Object doInBackground(Object... params) {
				String strResult = "";
				JSONObject obj = new JSONObject();
				try {
					obj.put("version", LJConstant.VersionCode);
					obj.put("method", LJConstant.UpdateMethod);
					// Sent as a string, while the versioncode in the reply is read as an int.
					obj.put("versioncode", String.valueOf(versionCode));
					strResult = HttpUtils.doGet(groupAccountUrl(LJURL.AppUpdate,
							obj.toString()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Stays "" when building the JSON throws, and doGet also yields "" on network
				// failure.
				return strResult;
			}
		};
		task.execute();
	}

	private int getVersionCode(Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// With no package info the version is 0, so any positive server versioncode triggers
			// the prompt.
			return 0;
		}
	}

	private void showUpdate(final Context ctx, final String url) {
		new AlertDialog.Builder(ctx).setTitle("发现新版本")
				.setMessage("是否下载新版本?")
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_VIEW lets the system choose which app opens the url.
						ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				}).setNegativeButton("取消", null).show();
	}
}
