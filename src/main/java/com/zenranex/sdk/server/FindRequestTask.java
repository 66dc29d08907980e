/*
 * Resets a password through the account server's ResetPassword endpoint, using the account name,
 * bind value, verification number and new password from a FindPassReq.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.common.LJURL;
import com.zenranex.sdk.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FindRequestTask extends BaseRequestTask {

	public FindRequestTask(HttpRequestResultListener inface) {
		super(inface);
	}

	@Override
	protected Object doInBackground(Object... params) {
		FindPassReq req = (FindPassReq) params[0];
		JSONObject jo = new JSONObject();
		// Returns the raw body string, not a parsed response; it stays "" if the JSON build
		// throws, and doGet gives "" on network failure.
		String r = "";
		try {
			jo.put("version", LJConstant.VersionCode);
			jo.put("method", LJConstant.ResetpasswordMethod);
			jo.put("accountname", req.accountname);
			jo.put("bind", req.bind);
			jo.put("randomnum", req.randomnum);
			jo.put("newpassword", req.newpassword);
			r = HttpUtils.doGet(groupAccountUrl(LJURL.ResetPassword, jo.toString()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}
}
