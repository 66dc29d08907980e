/*
 * Reply holder for the registration code request, adding nothing to BaseRsq.
 */
package com.zenranex.sdk.server;

public class RegVerifyCodeRsq extends BaseRsq {
	private static final long serialVersionUID = 1L;
}
