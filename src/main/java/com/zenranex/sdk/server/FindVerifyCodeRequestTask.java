/*
 * Asks the account server's SendResetPwdSMS endpoint to send a reset code for the account and bind
 * value in a FindVerifyCodeReq.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.common.LJURL;
import com.zenranex.sdk.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FindVerifyCodeRequestTask extends BaseRequestTask {

	public FindVerifyCodeRequestTask(HttpRequestResultListener inface) {
		super(inface);
	}

	@Override
	protected Object doInBackground(Object... params) {
		FindVerifyCodeReq req = (FindVerifyCodeReq) params[0];
		JSONObject jo = new JSONObject();
		// A plain BaseRsq holds the reply, so the caller gets only the fields the base parse
		// fills.
		BaseRsq r = new BaseRsq();
		try {
			jo.put("version", LJConstant.VersionCode);
			jo.put("method", LJConstant.FindVerifyCodeMethod);
			jo.put("accountname", req.accountname);
			jo.put("bind", req.bind);
			String result = HttpUtils.doGet(groupAccountUrl(LJURL.SendResetPwdSMS,
					jo.toString()));
			r.parse(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}
}
