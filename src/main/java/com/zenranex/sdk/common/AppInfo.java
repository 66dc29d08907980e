/*
 * Mutable holder for an application id and key; both are null until set.
 */
package com.zenranex.sdk.common;

/**
 * 应用信息：appId 和 appKey
 */
public class AppInfo {

	private String appId;

	private String appKey;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
}
