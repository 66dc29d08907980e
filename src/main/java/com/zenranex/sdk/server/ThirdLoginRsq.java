/*
 * Holds the reply for a third-party login. After the base parse, account id, real account name,
 * bind flag, token, nickname, user type and mobile are read from mRoot. isBind is read as an int
 * from "isbind".
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.util.JsonUtils;

public class ThirdLoginRsq extends BaseRsq {
	public String accountid;// 用户id
	public String realaccountname;// 账号名
	public String nickname;// 昵称
	public int isBind;// 是否已绑定手机
	public String token;// 用户登录令牌
	public String userType;// 用户类型
	public String mobile;// 游戏用户手机

	@Override
	public void parse(String json) {
		super.parse(json);
		accountid = JsonUtils.gets(mRoot, "accountid");
		realaccountname = JsonUtils.gets(mRoot, "realaccountname");
		isBind = JsonUtils.geti(mRoot, "isbind");
		token = JsonUtils.gets(mRoot, "token");
		nickname = JsonUtils.gets(mRoot, "nickname");
		userType = JsonUtils.gets(mRoot, "usertype");
		mobile = JsonUtils.gets(mRoot, "mobile");
	}

	@Override
	public String toString() {
		// Mobile is the only field left out of this text.
		return "ThirdLoginRsq [accountid=" + accountid + ", realaccountname="
				+ realaccountname + ", isBind=" + isBind + ", token=" + token
				+ ", nickname=" + nickname + ", userType=" + userType + "]";
	}

}
