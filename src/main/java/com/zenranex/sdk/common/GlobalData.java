/*
 * Holds process-wide SDK settings in a lazily created singleton: app id and key, a debug flag, ip,
 * mac, a URL, the app web site and whether the float button shows. Other classes share it through
 * getInstance. For example, LJZQFragment reads the id, key, ip and mac for signing, and AppWebURL
 * writes the web site.
 */
package com.zenranex.sdk.common;

public class GlobalData {
	private boolean isDebug = false;

	private String mAppId;
	
	private String mAppKey;
	
	private String URL;

	private String ip;

	private String mac;

	private String appWebSite;
	
	private static GlobalData mGlobalData = null;
	
	private boolean showFloat = true;
	
	
	private GlobalData() {}
	/**
	 * 是否显示悬浮按钮
	 */
	public boolean isShowFloat() {
		return showFloat;
	}
	
	public void setShowFloat(boolean showFloat) {
		this.showFloat = showFloat;
	}

	/**
	 * Synchronized so that two threads calling this at the same moment for the first time cannot
	 * create two instances.
	 */
	public static synchronized GlobalData getInstance() {
		if (mGlobalData == null) {
			mGlobalData = new GlobalData();
		}
		return mGlobalData;
	}
	
	public String getIp() {
		return ip;
	}
	
	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setAppId(String appId) {
		mAppId = appId;
	}
	
	public String getAppId() {
		return mAppId;
	}
	
	public void setAppKey(String appKey) {
		mAppKey = appKey;
	}

	public String getAppKey() {
		return mAppKey;
	}
	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}
	
	/**
	 * Resets only the id and key to "" and showFloat to true; ip, mac, URL, appWebSite and the
	 * debug flag keep their values.
	 */
	public void destory() {
		mAppId = "";
		mAppKey = "";
		showFloat = true;
	}

	public boolean isDebug() {
		return isDebug;
	}

	public void setDebug(boolean isDebug) {
		this.isDebug = isDebug;
	}

	
	public String getURL() {
		return URL;
	}

	public void setURL(String uRL) {
		URL = uRL;
	}
	public String getAppWebSite() {
		return appWebSite;
	}

	public void setAppWebSite(String appWebSite) {
		this.appWebSite = appWebSite;
	}
}
