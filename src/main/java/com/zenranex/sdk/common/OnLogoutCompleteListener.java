/*
 * Receives the integer result code when the logout flow ends.
 */
package com.zenranex.sdk.common;

/**
 * 注销完成回调
 */
public abstract class OnLogoutCompleteListener {

	protected abstract void onComplete(int ljFlag);
}
