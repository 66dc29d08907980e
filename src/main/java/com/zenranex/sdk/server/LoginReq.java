/*
 * Login input; UserId, Passwd and DeviceInfo go out as accountname, password and deviceinfo.
 */
package com.zenranex.sdk.server;

public class LoginReq {
	public String UserId;
	public String Passwd;
	public String DeviceInfo;
}
