/*
 * Drives a button through a countdown. While CountDownTimer ticks, the button is disabled and
 * shows orange text, the selected background and the remaining seconds. When the countdown
 * finishes, the button is re-enabled with white text, the normal background and retry text.
 * Nothing happens until start is called on the instance.
 */
package com.zenranex.sdk.common;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import com.zenranex.sdk.util.ResourceUtils;

/**
 * android.os.CountDownTimer 实现倒计时的封装类。
 * 使用该类关联一个按钮，在规定时间内该按钮处于disable状态，计时结束后重新enable。
 *
 */
public class LJButtonCountTimer extends CountDownTimer {

	Button mButton;
	Context mContext;
	/**
	 * @param millisInFuture
	 *            计时总时间
	 * @param countDownInterval
	 *            计时的时间间隔
	 */
	public LJButtonCountTimer(Context ctx, long millisInFuture, long countDownInterval, Button button) {
		super(millisInFuture, countDownInterval);
		mButton = button;
		mContext = ctx;
	}

	// 停止计时时执行
	public void onFinish() {
		mButton.setTextColor(mContext.getResources().getColor(ResourceUtils.getResID(mContext, "lj_white", "color")));
		mButton.setText("重新获取");
		mButton.setEnabled(true);
		mButton.setBackgroundResource(ResourceUtils.getResID(mContext, "zenranex_getcode_btn_normal", "drawable"));
	}

	// 计时过程中执行
	public void onTick(long millisUntilFinished) {
		mButton.setTextColor(mContext.getResources().getColor(ResourceUtils.getResID(mContext, "lj_orange_color", "color")));
		// Integer division truncates: with 59,800 ms left the label reads 59秒.
		mButton.setText("重新发送(" + millisUntilFinished / 1000 + "秒)");
		mButton.setEnabled(false);
		mButton.setBackgroundResource(ResourceUtils.getResID(mContext, "zenranex_getcode_btn_select", "drawable"));
	}
}
