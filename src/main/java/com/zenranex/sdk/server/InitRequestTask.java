/*
 * Sends the phone info from an InitReq to the account server's Initialize endpoint.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.common.LJURL;
import com.zenranex.sdk.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class InitRequestTask extends BaseRequestTask {

	public InitRequestTask(HttpRequestResultListener inface) {
		super(inface);
	}

	@Override
	protected Object doInBackground(Object... params) {
		InitReq req = (InitReq) params[0];
		JSONObject jo = new JSONObject();
		// The raw body is returned unparsed; it stays "" if the JSON build throws, and doGet also
		// returns "" on failure.
		String r = "";
		try {
			jo.put("version", LJConstant.VersionCode);
			jo.put("method", LJConstant.InitMethod);
			jo.put("phoneinfo", req.phoneInfo);
			r = HttpUtils.doGet(groupAccountUrl(LJURL.Initialize, jo.toString()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}
}
