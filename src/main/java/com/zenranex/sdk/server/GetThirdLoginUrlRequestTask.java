/*
 * Requests a third-party login url from the account server for the type in params[0], and returns
 * a parsed GetThirdLoginUrlRsq.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.common.LJURL;
import com.zenranex.sdk.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetThirdLoginUrlRequestTask extends BaseRequestTask {

	public GetThirdLoginUrlRequestTask(HttpRequestResultListener inface) {
		super(inface);
	}

	@Override
	protected Object doInBackground(Object... params) {
		JSONObject jo = new JSONObject();
		GetThirdLoginUrlRsq r = new GetThirdLoginUrlRsq();
		try {
			jo.put("version", LJConstant.VersionCode);
			jo.put("method", LJConstant.GetThirdLoginURL);
			// params[0] is put in unchanged, so its runtime type decides how it appears in the
			// JSON string.
			jo.put("type", params[0]);
			String result = HttpUtils.doGet(groupAccountUrl(LJURL.GetThirdLoginUrl,
					jo.toString()));
			r.parse(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}
}
