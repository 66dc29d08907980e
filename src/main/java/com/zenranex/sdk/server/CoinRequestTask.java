/*
 * Fetches the user's coin balance and rate from the pay server's GetUserCoins endpoint and returns
 * a parsed CoinRsp.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.common.LJURL;
import com.zenranex.sdk.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CoinRequestTask extends BaseRequestTask {

	public CoinRequestTask(HttpRequestResultListener inface) {
		super(inface);
	}

	@Override
	protected Object doInBackground(Object... params) {
		JSONObject jo = new JSONObject();
		CoinRsp r = new CoinRsp();
		try {
			jo.put("version", LJConstant.VersionCode);
			jo.put("method", LJConstant.CoinMethod);
			// params[0] is the token; StartOrder passes the stored one, or "" when none was saved.
			jo.put("token", params[0]);
			String result = HttpUtils.doGet(groupPayUrl(LJURL.GetUserCoins,
					jo.toString()));
			r.parse(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}
}
