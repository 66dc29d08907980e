/*
 * Game-side callback for the outcome of SDK initialisation, success or failure.
 */
package com.zenranex.sdk;

/**
 * 初始化结果回调
 */
public interface InitListener {
	void onInitSuccess(Object params);

	void onInitFailed(Object params);
}
