/*
 * Creates a recharge order on the pay server's CreateOrder endpoint and returns the parsed
 * CreateOrderRsq.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.common.LJURL;
import com.zenranex.sdk.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateOrderRequestTask extends BaseRequestTask {

	public CreateOrderRequestTask(HttpRequestResultListener inface) {
		super(inface);
	}

	@Override
	protected Object doInBackground(Object... params) {
		JSONObject jo = new JSONObject();
		CreateOrderRsq r = new CreateOrderRsq();
		try {
			jo.put("version", LJConstant.VersionCode);
			jo.put("method", LJConstant.GetOrderMethod);
			// Positional params are token, amount and channel; all three are read, so fewer
			// arguments throw before the request is sent.
			jo.put("token", params[0]);
			jo.put("amount", params[1]);
			jo.put("channel", params[2]);
			String result = HttpUtils.doGet(groupPayUrl(LJURL.CreateOrder,
					jo.toString()));
			r.parse(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}
}
