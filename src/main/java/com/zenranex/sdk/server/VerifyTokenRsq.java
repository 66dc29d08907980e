/*
 * Holds the reply for a token check. After the base parse, each field is read from mRoot. uid
 * comes from the "accountid" key and accountName from "realaccountname", the same keys used in
 * LoginRsp.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.util.JsonUtils;

public class VerifyTokenRsq extends BaseRsq {
	public String uid;// 用户id
	public String accountName;// 账号名
	public String nickname;// 昵称
	public int isBind;// 是否已绑定手机
	public String token;// 用户登录令牌
	public String userType;//用户类型
	public String mobile; //用户手机
	
	@Override
	public void parse(String json) {
		super.parse(json);
		uid = JsonUtils.gets(mRoot, "accountid");
		accountName = JsonUtils.gets(mRoot, "realaccountname");
		isBind = JsonUtils.geti(mRoot, "isbind");
		userType = JsonUtils.gets(mRoot, "usertype");
		token = JsonUtils.gets(mRoot, "token");
		nickname = JsonUtils.gets(mRoot, "nickname");
		mobile = JsonUtils.gets(mRoot, "mobile");
	}
}
