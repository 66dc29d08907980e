/*
 * Logs in without registration by sending the device id and device info to the account server's
 * QuickLogin endpoint, and returns a parsed NoRegisterRsq.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.common.LJURL;
import com.zenranex.sdk.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NoRegisterRequestTask extends BaseRequestTask {

	public NoRegisterRequestTask(HttpRequestResultListener inface) {
		super(inface);
	}

	@Override
	protected Object doInBackground(Object... params) {
		NoRegisterReq req = (NoRegisterReq) params[0];
		JSONObject jo = new JSONObject();
		NoRegisterRsq r = new NoRegisterRsq();
		try {
			jo.put("version", LJConstant.VersionCode);
			jo.put("method", LJConstant.NORegisterMethod);
			jo.put("deviceid", req.deviceid);
			jo.put("deviceinfo", req.DeviceInfo);
			String result = HttpUtils.doGet(groupAccountUrl(LJURL.QuickLogin,
					jo.toString()));
			// A failed doGet returns "", which parse receives as the body.
			r.parse(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}
}
