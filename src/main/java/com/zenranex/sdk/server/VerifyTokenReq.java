/*
 * Token check input: the token and mobile number, sent under the same names.
 */
package com.zenranex.sdk.server;

public class VerifyTokenReq {
	public String token;
	public String mobile;
}
