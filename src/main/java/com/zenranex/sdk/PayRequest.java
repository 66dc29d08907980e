/*
 * Plain data holder the game fills before calling pay. BaseZenranexSDK.pay sends total as the
 * amount, together with unit id, user id, server id, count and callback info, and signs some of
 * these. Unit name and user name have only setters. The String fields start as null, so set them
 * before pay builds its URL.
 */
package com.zenranex.sdk;

/**
 * 游戏发起的支付请求
 */
public class PayRequest {
	private int count;
	/**
	 * Whole-number amount; pay turns it into the decimal string that is both sent and signed.
	 */
	private int total;
	private String unitID;
	private String unitName;
	private String callBackInfo;
	private String appUserName;
	private String appUserId;
	private String appServerId;

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getTotal() {
		return total;
	}

	public void setUnitID(String unitID) {
		this.unitID = unitID;
	}

	public String getUnitID() {
		return unitID;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public void setCallBackInfo(String callBackInfo) {
		this.callBackInfo = callBackInfo;
	}

	public String getCallBackInfo() {
		return callBackInfo;
	}

	public void setAppUserName(String appUserName) {
		this.appUserName = appUserName;
	}

	public void setAppUserId(String appUserId) {
		this.appUserId = appUserId;
	}

	public String getAppUserId() {
		return appUserId;
	}

	public void setAppServerId(String appServerId) {
		this.appServerId = appServerId;
	}

	public String getAppServerId() {
		return appServerId;
	}
}
