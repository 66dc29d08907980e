/*
 * Coin balance reply: the base parse runs first, and coin and rate are then read from the mRoot it
 * leaves behind.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.util.JsonUtils;

public class CoinRsp extends BaseRsq {
	private static final long serialVersionUID = 1L;
	public int coin;// 卓越币余额
	public int rate;// 1元兑换的卓越币

	@Override
	public void parse(String json) {
		super.parse(json);
		coin = JsonUtils.geti(mRoot, "coin");
		rate = JsonUtils.geti(mRoot, "rate");
	}

	@Override
	public String toString() {
		return "CoinRsp [code=" + code + ", coin=" + coin + ", rate=" + rate + "]";
	}
}
