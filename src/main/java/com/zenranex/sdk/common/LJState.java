/*
 * Singleton shared by the SDK screens; LJThirdLoginActivity sets state 3 and the user type after a
 * third-party login, and destory returns both to 0.
 */
package com.zenranex.sdk.common;

/**
 * SDK 状态：0 未初始化，1 初始化成功，2 初始化失败，3 已登录；utype 为当前用户类型
 */
public class LJState {

	private int state = 0;

	private int utype = 0;

	private static LJState mLJState = null;

	private LJState() {}

	public static synchronized LJState getInstance() {
		if (mLJState == null) {
			mLJState = new LJState();
		}
		return mLJState;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getUtype() {
		return utype;
	}

	public void setUtype(int utype) {
		this.utype = utype;
	}

	public void destory() {
		state = 0;
		utype = 0;
	}
}
