/*
 * Declares no fields or methods of its own, so everything it holds comes from BaseRsq.
 */
package com.zenranex.sdk.server;

public class BindVerifyCodeRsp extends BaseRsq {
	private static final long serialVersionUID = 1L;
}
