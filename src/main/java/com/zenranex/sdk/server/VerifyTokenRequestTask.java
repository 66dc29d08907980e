/*
 * Verifies a token together with a mobile number from a VerifyTokenReq at the account server's
 * VerifyToken endpoint, and returns a parsed VerifyTokenRsq.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.common.LJURL;
import com.zenranex.sdk.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyTokenRequestTask extends BaseRequestTask {

	public VerifyTokenRequestTask(HttpRequestResultListener inface) {
		super(inface);
	}

	@Override
	protected Object doInBackground(Object... params) {
		VerifyTokenReq req = (VerifyTokenReq) params[0];
		JSONObject jo = new JSONObject();
		VerifyTokenRsq r = new VerifyTokenRsq();
		try {
			jo.put("version", LJConstant.VersionCode);
			jo.put("method", LJConstant.VerifyTokenMethod);
			jo.put("token", req.token);
			jo.put("mobile", req.mobile);
			String result = HttpUtils.doGet(groupAccountUrl(LJURL.VerifyToken,
					jo.toString()));
			// A failed doGet returns "", which parse receives as the body.
			r.parse(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}
}
