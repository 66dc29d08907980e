/*
 * Static registry with one slot each for the init, login, logout and pay flows. Setting a listener
 * replaces the previous one. Each finish method passes the code to the current listener and does
 * nothing when none is set. Listeners stay registered after a flow ends, so a later finish call
 * reaches the same listener.
 */
package com.zenranex.sdk.common;

/**
 * 保存各流程的回调，流程结束时把结果码交给它
 */
public class LJCallbackListener {

	private static OnInitCompleteListener mInitListener;

	private static OnLoginCompleteListener mLoginListener;

	private static OnLogoutCompleteListener mLogoutListener;

	private static OnPayCompleteListener mPayListener;

	public static void setInitCompleteListener(OnInitCompleteListener listener) {
		mInitListener = listener;
	}

	public static void setLoginCompleteListener(OnLoginCompleteListener listener) {
		mLoginListener = listener;
	}

	public static void setLogoutCompleteListener(
			OnLogoutCompleteListener listener) {
		mLogoutListener = listener;
	}

	public static void setPayCompleteListener(OnPayCompleteListener listener) {
		mPayListener = listener;
	}

	// 初始化结束
	public static void finishInitProcess(int code) {
		if (mInitListener != null) {
			mInitListener.onComplete(code);
		}
	}

	// 登录结束
	public static void finishLoginProcess(int code) {
		if (mLoginListener != null) {
			mLoginListener.onComplete(code);
		}
	}

	// 注销结束
	public static void finishLogoutProcess(int code) {
		if (mLogoutListener != null) {
			mLogoutListener.onComplete(code);
		}
	}

	// 支付结束
	public static void finishPayProcess(int code) {
		if (mPayListener != null) {
			mPayListener.onComplete(code);
		}
	}
}
