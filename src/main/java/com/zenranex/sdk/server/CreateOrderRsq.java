/*
 * Adds the order number and the url text, kept as received, to what the base parse reads.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.util.JsonUtils;

/**
 * 充值订单，url为Base64编码的支付地址
 */
public class CreateOrderRsq extends BaseRsq {
	private static final long serialVersionUID = 1L;
	public String orderNo;
	public String url;

	@Override
	public void parse(String json) {
		super.parse(json);
		orderNo = JsonUtils.gets(mRoot, "orderno");
		url = JsonUtils.gets(mRoot, "url");
	}
}
