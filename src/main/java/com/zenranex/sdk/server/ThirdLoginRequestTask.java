/*
 * Logs in through a third party by sending the type and code in params[0] and params[1] to the
 * account server's ThirdLoginAndBind endpoint.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.common.LJURL;
import com.zenranex.sdk.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdLoginRequestTask extends BaseRequestTask {

	public ThirdLoginRequestTask(HttpRequestResultListener inface) {
		super(inface);
	}

	@Override
	protected Object doInBackground(Object... params) {
		JSONObject jo = new JSONObject();
		ThirdLoginRsq r = new ThirdLoginRsq();
		try {
			jo.put("version", LJConstant.VersionCode);
			jo.put("method", LJConstant.ThirdLogin);
			jo.put("type", params[0]);
			jo.put("code", params[1]);
			String result = HttpUtils.doGet(groupAccountUrl(LJURL.ThirdLoginAndBind,
					jo.toString()));
			r.parse(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}
}
