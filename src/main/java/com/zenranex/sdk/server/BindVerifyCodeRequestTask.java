/*
 * Sends the token and bind value from a BindVerifyCodeReq to the account server's SendBindSMS
 * endpoint in the background and returns a BindVerifyCodeRsp parsed from the reply.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.common.LJURL;
import com.zenranex.sdk.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BindVerifyCodeRequestTask extends BaseRequestTask {

	public BindVerifyCodeRequestTask(HttpRequestResultListener inface) {
		super(inface);
	}

	@Override
	protected Object doInBackground(Object... params) {
		// params[0] must be a BindVerifyCodeReq, and the cast sits outside the try, so any other
		// type is not caught here.
		BindVerifyCodeReq req = (BindVerifyCodeReq) params[0];
		JSONObject jo = new JSONObject();
		BindVerifyCodeRsp r = new BindVerifyCodeRsp();
		try {
			jo.put("version", LJConstant.VersionCode);
			jo.put("method", LJConstant.BindVerifyCodeMethod);
			jo.put("token", req.token);
			jo.put("bind", req.bind);
			String result = HttpUtils.doGet(groupAccountUrl(LJURL.SendBindSMS,
					jo.toString()));
			// If doGet fails it returns "", and that empty body is what parse receives.
			r.parse(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}
}
