/*
 * After the base parse, takes the order number and the remaining balance from the root object.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.util.JsonUtils;

/**
 * 卓越币购买结果
 */
public class ConsumeOrderRsq extends BaseRsq {
	private static final long serialVersionUID = 1L;
	public String orderNo;
	public int coin;// 购买后的余额

	@Override
	public void parse(String json) {
		super.parse(json);
		orderNo = JsonUtils.gets(mRoot, "orderno");
		coin = JsonUtils.geti(mRoot, "coin");
	}
}
