/*
 * Plain data holder for one saved account, filled from JSON by LJUserCollection; toString prints
 * every field, including Passwd and token.
 */
package com.zenranex.sdk.common;

public class LJUserInfo{
	public String accountName;
	public String Passwd;
	public boolean LatestLogin;
	public String NickName;
	public boolean isBind;
	public String accountId;
	public String userType;
	public String token;
	public String mobile;
	@Override
	public String toString() {
		return "LJUserInfo [accountName=" + accountName + ", Passwd=" + Passwd
				+ ", LatestLogin=" + LatestLogin + ", NickName=" + NickName
				+ ", isBind=" + isBind + ", accountId=" + accountId
				+ ", userType=" + userType + ", token=" + token + ", mobile="
				+ mobile + "]";
	}
	
	
	
}
