/*
 * Asks the account server's SendRegisterSMS endpoint to send a registration code to the mobile
 * number in params[0].
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.common.LJURL;
import com.zenranex.sdk.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegVerifyCodeRequestTask extends BaseRequestTask {

	public RegVerifyCodeRequestTask(HttpRequestResultListener inface) {
		super(inface);
	}

	@Override
	protected Object doInBackground(Object... params) {
		JSONObject jo = new JSONObject();
		RegVerifyCodeRsq r = new RegVerifyCodeRsq();
		try {
			jo.put("version", LJConstant.VersionCode);
			jo.put("method", LJConstant.RegGetVerifyCodeMethod);
			jo.put("mobile", params[0]);
			String result = HttpUtils.doGet(groupAccountUrl(LJURL.SendRegisterSMS,
					jo.toString()));
			r.parse(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}
}
