/*
 * Init reply holder that adds nothing to BaseRsq.
 */
package com.zenranex.sdk.server;

public class InitRsp extends BaseRsq {
	private static final long serialVersionUID = 1L;
}
