/*
 * Billing stand-in for the Alipay SDK's PayTask (stubs/). It is NOT the Alipay SDK: it opens no
 * cashier, takes no money and answers unpaid (onPayFailed "6001", 用户取消) on the main thread.
 * Only a test's own call to answerPaidForTest(true) makes it answer paid (onPaySuccess "9000").
 */
package com.alipay.android.app.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PayTask {

	/** The callbacks AlipayServer implements. */
	public interface OnPayListener {
		void onPaySuccess(Context context, String resultStatus, String memo, String result);

		void onPayFailed(Context context, String resultStatus, String memo, String result);
	}

	private static volatile boolean answerPaid = false;

	private final Context context;
	private final OnPayListener listener;

	/** context: the paying Activity (any Context works). */
	public PayTask(Context context, OnPayListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/** For tests only: true makes every later pay() answer paid, false (the default) unpaid. */
	public static void answerPaidForTest(boolean paid) {
		answerPaid = paid;
	}

	/** Answers through the listener, posted to the main looper (never inside this call). */
	public void pay(final String payURL) {
		final boolean paid = answerPaid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (paid) {
					listener.onPaySuccess(context, "9000", "支付成功", String.valueOf(payURL));
				} else {
					listener.onPayFailed(context, "6001", "用户取消", "");
				}
			}
		});
	}
}
