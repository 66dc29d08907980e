/*
 * Response holder for binding that adds no fields or parsing beyond BaseRsq.
 */
package com.zenranex.sdk.server;

public class BindRsp extends BaseRsq {
	private static final long serialVersionUID = 1L;
}
