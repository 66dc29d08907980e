/*
 * Receives the integer result code when initialisation finishes.
 */
package com.zenranex.sdk.common;

/**
 * 初始化完成回调
 */
public abstract class OnInitCompleteListener {

	protected abstract void onComplete(int ljFlag);
}
