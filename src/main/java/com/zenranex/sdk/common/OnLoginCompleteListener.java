/*
 * Receives the result code when login ends; 1 means success.
 */
package com.zenranex.sdk.common;

/**
 * 登录完成回调
 */
public abstract class OnLoginCompleteListener {

	protected abstract void onComplete(int ljFlag);
}
