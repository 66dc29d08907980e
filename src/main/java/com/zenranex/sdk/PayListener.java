/*
 * Game-side callback for a payment's outcome; a failure can carry an empty order id.
 */
package com.zenranex.sdk;

/**
 * 支付结果回调，两种结果都带订单号
 */
public interface PayListener {
	void onPaySuccess(String orderId);

	void onPayFailed(String orderId);
}
