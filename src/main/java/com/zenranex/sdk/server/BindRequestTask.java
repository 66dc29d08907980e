/*
 * Background task that binds a phone number. It takes a BindReq as its first parameter and sends
 * version, method, token, mobile and randomnum as JSON to the BindMobile URL. It returns a parsed
 * BindRsp.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.common.LJURL;
import com.zenranex.sdk.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BindRequestTask extends BaseRequestTask {

	public BindRequestTask(HttpRequestResultListener inface) {
		super(inface);
	}

	@Override
	protected Object doInBackground(Object... params) {
		BindReq req = (BindReq) params[0];
		JSONObject jo = new JSONObject();
		BindRsp r = new BindRsp();
		try {
			jo.put("version", LJConstant.VersionCode);
			jo.put("method", LJConstant.BindMethod);
			jo.put("token", req.token);
			jo.put("mobile", req.MobileNo);
			jo.put("randomnum", req.randomnum);
			String result = HttpUtils.doGet(groupAccountUrl(LJURL.BindMobile,
					jo.toString()));
			r.parse(result);
		} catch (JSONException e) {
			// If building the JSON throws, the BindRsp is returned without parse having run.
			e.printStackTrace();
		}
		return r;
	}
}
