/*
 * Logs in by sending the account name, password and device info from a LoginReq to the account
 * server's Login endpoint, and returns a parsed LoginRsp.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.common.LJURL;
import com.zenranex.sdk.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequestTask extends BaseRequestTask {

	public LoginRequestTask(HttpRequestResultListener inface) {
		super(inface);
	}

	@Override
	protected Object doInBackground(Object... params) {
		LoginReq req = (LoginReq) params[0];
		JSONObject jo = new JSONObject();
		LoginRsp r = new LoginRsp();
		try {
			jo.put("version", LJConstant.VersionCode);
			jo.put("method", LJConstant.LoginMethod);
			jo.put("accountname", req.UserId);
			jo.put("password", req.Passwd);
			jo.put("deviceinfo", req.DeviceInfo);
			String result = HttpUtils.doGet(groupAccountUrl(LJURL.Login,
					jo.toString()));
			// A failed doGet returns "", and parse then receives that empty body.
			r.parse(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}
}
