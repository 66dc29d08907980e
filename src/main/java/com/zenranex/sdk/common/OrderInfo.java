/*
 * Singleton holding the order number and product id of the latest coin purchase; both start as
 * empty strings and LJPayActivity sets them together after a successful buy.
 */
package com.zenranex.sdk.common;

/**
 * 最近一次购买的订单号和商品id
 */
public class OrderInfo {

	private String orderNo = "";

	private String productId = "";

	private static OrderInfo mOrderInfo = null;

	private OrderInfo() {}

	public static synchronized OrderInfo getInstance() {
		if (mOrderInfo == null) {
			mOrderInfo = new OrderInfo();
		}
		return mOrderInfo;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}
}
