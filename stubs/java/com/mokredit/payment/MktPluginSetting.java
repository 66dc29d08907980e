/*
 * Billing stand-in for Mo9's MktPluginSetting (stubs/). It is NOT the Mo9 SDK: it only holds the
 * pay address that Mo9PayServer hands to the MktPayment stand-in in the "mokredit_android" extra.
 */
package com.mokredit.payment;

import java.io.Serializable;

public class MktPluginSetting implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String payUrl;

	public MktPluginSetting(String payUrl) {
		this.payUrl = payUrl;
	}

	public String getPayUrl() {
		return payUrl;
	}
}
