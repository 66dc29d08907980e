/*
 * Holds the reply for play without registration. After the base parse, account, bind, token, user
 * type, nickname and mobile fields are read from mRoot. accountName comes from "realaccountname".
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.util.JsonUtils;

public class NoRegisterRsq extends BaseRsq {
	public String accountid;
	public String accountName;
	public String nickname;
	public int isbind;
	public String token;
	public String userType;
	public String mobile;

	@Override
	public void parse(String json) {
		super.parse(json);
		accountid = JsonUtils.gets(mRoot, "accountid");
		accountName = JsonUtils.gets(mRoot, "realaccountname");
		isbind = JsonUtils.geti(mRoot, "isbind");
		userType = JsonUtils.gets(mRoot, "usertype");
		token = JsonUtils.gets(mRoot, "token");
		nickname = JsonUtils.gets(mRoot, "nickname");
		mobile = JsonUtils.gets(mRoot, "mobile");
	}
}
