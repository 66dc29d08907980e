/*
 * Reply holder for the third-party login url request, with no fields beyond BaseRsq.
 */
package com.zenranex.sdk.server;

public class GetThirdLoginUrlRsq extends BaseRsq {
	private static final long serialVersionUID = 1L;
}
