/*
 * Fetches the consume records for the token in params[0]. It builds a JSON request with version
 * and method, signs it through groupPayUrl, sends a GET and parses the reply into a
 * ConsumeRecordRsq, which goes to the listener.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.common.LJURL;
import com.zenranex.sdk.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsumeRecordRequestTask extends BaseRequestTask {

	public ConsumeRecordRequestTask(HttpRequestResultListener inface) {
		super(inface);
	}

	@Override
	protected Object doInBackground(Object... params) {
		JSONObject jo = new JSONObject();
		ConsumeRecordRsq r = new ConsumeRecordRsq();
		try {
			jo.put("version", LJConstant.VersionCode);
			jo.put("method", LJConstant.ConsumeRecordMethod);
			jo.put("token", params[0]);
			String result = HttpUtils.doGet(groupPayUrl(LJURL.ConsumeRecordLog,
					jo.toString()));
			r.parse(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}
}
