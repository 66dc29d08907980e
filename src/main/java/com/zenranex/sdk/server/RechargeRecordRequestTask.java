/*
 * Fetches the recharge records for the token in params[0]. It signs the request with version and
 * method through groupPayUrl, sends a GET, and parses the reply into a RechargeRecordRsq for the
 * listener.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.common.LJURL;
import com.zenranex.sdk.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeRecordRequestTask extends BaseRequestTask {

	public RechargeRecordRequestTask(HttpRequestResultListener inface) {
		super(inface);
	}

	@Override
	protected Object doInBackground(Object... params) {
		JSONObject jo = new JSONObject();
		RechargeRecordRsq r = new RechargeRecordRsq();
		try {
			jo.put("version", LJConstant.VersionCode);
			jo.put("method", LJConstant.RechargeRecordMethod);
			jo.put("token", params[0]);
			String result = HttpUtils.doGet(groupPayUrl(LJURL.RechargeRecordLog,
					jo.toString()));
			r.parse(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}
}
