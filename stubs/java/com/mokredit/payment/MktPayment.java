/*
 * Billing stand-in for Mo9's MktPayment activity (stubs/). It is NOT the Mo9 SDK: it shows no
 * cashier and takes no money; it reads the "mokredit_android" extra (a MktPluginSetting) and
 * finishes at once with RESULT_CANCELED, i.e. it always answers unpaid.
 */
package com.mokredit.payment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class MktPayment extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Object extra = getIntent() == null ? null : getIntent().getSerializableExtra("mokredit_android");
		String payUrl = extra instanceof MktPluginSetting ? ((MktPluginSetting) extra).getPayUrl() : null;
		Log.d("MktPayment", "stand-in: not paid, pay url " + payUrl);
		setResult(RESULT_CANCELED);
		finish();
	}
}
