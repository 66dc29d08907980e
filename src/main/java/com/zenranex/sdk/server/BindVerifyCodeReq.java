/*
 * Input for the bind verification request; token and bind become the JSON fields of the same
 * names.
 */
package com.zenranex.sdk.server;

public class BindVerifyCodeReq {
	public String token;
	public String bind;
}
