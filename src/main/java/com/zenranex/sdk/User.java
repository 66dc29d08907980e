/*
 * Immutable result of a successful login, built from the channel name and the uid and session that
 * the game server returned.
 */
package com.zenranex.sdk;

/**
 * 登录成功后交给游戏的用户：渠道、渠道用户ID、游戏服务器给的session
 */
public class User {
	private String channelID;
	private String channelUserID;
	private String session;

	public User(String channelID, String channelUserID, String session) {
		this.channelID = channelID;
		this.channelUserID = channelUserID;
		this.session = session;
	}

	public String getChannelID() {
		return channelID;
	}

	public String getChannelUserID() {
		return channelUserID;
	}

	public String getSession() {
		return session;
	}
}
