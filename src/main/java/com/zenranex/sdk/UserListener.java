/*
 * Game-side callback for login results and for logout notices.
 */
package com.zenranex.sdk;

/**
 * 登录、注销结果回调
 */
public interface UserListener {
	void onLogout(Object params);

	void onLoginSuccess(User user, Object params);

	void onLoginFailed(Object params);
}
