/*
 * Buys a product with coins by sending the token, product id and game extra to the pay server's
 * ConsumeOrder endpoint, and returns a parsed ConsumeOrderRsq.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.common.LJURL;
import com.zenranex.sdk.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsumeOrderRequestTask extends BaseRequestTask {

	public ConsumeOrderRequestTask(HttpRequestResultListener inface) {
		super(inface);
	}

	@Override
	protected Object doInBackground(Object... params) {
		JSONObject jo = new JSONObject();
		ConsumeOrderRsq r = new ConsumeOrderRsq();
		try {
			jo.put("version", LJConstant.VersionCode);
			jo.put("method", LJConstant.ConsumeOrderMethod);
			// Params are positional (token, product id, payextra), and all three must be passed
			// because params[2] is always read.
			jo.put("token", params[0]);
			jo.put("productid", params[1]);
			jo.put("payextra", params[2]);
			String result = HttpUtils.doGet(groupPayUrl(LJURL.ConsumeOrder,
					jo.toString()));
			r.parse(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}
}
