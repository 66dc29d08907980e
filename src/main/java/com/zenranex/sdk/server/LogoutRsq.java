/*
 * Logout reply holder with no fields beyond BaseRsq.
 */
package com.zenranex.sdk.server;

public class LogoutRsq extends BaseRsq {
	private static final long serialVersionUID = 1L;
}
