/*
 * Callback passed to each request task; its result is a parsed response object or, for some tasks,
 * the raw body string.
 */
package com.zenranex.sdk.server;

/**
 * 网络请求结果回调，在主线程调用
 */
public interface HttpRequestResultListener {
	void onHttpRequestResult(Object result);
}
