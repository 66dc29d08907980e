/*
 * Receives the pay result code: 1 after a purchase, -1 on cancel.
 */
package com.zenranex.sdk.common;

/**
 * 支付完成回调
 */
public abstract class OnPayCompleteListener {

	protected abstract void onComplete(int ljFlag);
}
