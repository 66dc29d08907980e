/*
 * Registers an account by sending the name, password and verification number from a RegisterReq to
 * the account server's Register endpoint, and returns a parsed RegisterRsp.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.common.LJURL;
import com.zenranex.sdk.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterRequestTask extends BaseRequestTask {

	public RegisterRequestTask(HttpRequestResultListener inface) {
		super(inface);
	}

	@Override
	protected Object doInBackground(Object... params) {
		RegisterReq req = (RegisterReq) params[0];
		JSONObject jo = new JSONObject();
		RegisterRsp r = new RegisterRsp();
		try {
			jo.put("version", LJConstant.VersionCode);
			jo.put("method", LJConstant.RegisterMethod);
			jo.put("accountname", req.UserId);
			jo.put("password", req.Passwd);
			jo.put("randomnum", req.randomnum);
			String result = HttpUtils.doGet(groupAccountUrl(LJURL.Register,
					jo.toString()));
			// A failed doGet returns "", and parse receives that empty body.
			r.parse(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}
}
