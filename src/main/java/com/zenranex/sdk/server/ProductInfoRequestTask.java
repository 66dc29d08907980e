/*
 * Fetches a product's details from the pay server's GetProduct endpoint, using the token and
 * product id passed as params[0] and params[1].
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.common.LJURL;
import com.zenranex.sdk.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductInfoRequestTask extends BaseRequestTask {

	public ProductInfoRequestTask(HttpRequestResultListener inface) {
		super(inface);
	}

	@Override
	protected Object doInBackground(Object... params) {
		JSONObject jo = new JSONObject();
		ProductInfoRsq r = new ProductInfoRsq();
		try {
			jo.put("version", LJConstant.VersionCode);
			jo.put("method", LJConstant.ProductInfoMethod);
			jo.put("token", params[0]);
			jo.put("productid", params[1]);
			String result = HttpUtils.doGet(groupPayUrl(LJURL.GetProduct,
					jo.toString()));
			// A failed doGet returns "", which parse receives as the body.
			r.parse(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}
}
