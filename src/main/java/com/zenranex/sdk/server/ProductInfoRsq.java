/*
 * Product details reply; parse fills the id, name and price after the base parse.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.util.JsonUtils;

/**
 * 购买的产品，随Intent传给LJPayActivity
 */
public class ProductInfoRsq extends BaseRsq {
	private static final long serialVersionUID = 1L;
	public String productId;
	public String productName;
	public int price;// 卓越币
	/**
	 * parse never sets payExtra; StartOrder copies in the caller's value before starting the pay
	 * screen.
	 */
	public String payExtra;// 游戏的自定义数据(Base64)

	@Override
	public void parse(String json) {
		super.parse(json);
		productId = JsonUtils.gets(mRoot, "productid");
		productName = JsonUtils.gets(mRoot, "productname");
		price = JsonUtils.geti(mRoot, "price");
	}
}
