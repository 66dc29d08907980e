/*
 * Runs a Mo9 payment and then refreshes the coin balance. startMo9Pay opens MktPayment for a
 * result with REQ_CODE. The outcome is not handled in this class, so the caller must pass it to
 * loadCoin(boolean). loadCoin stores it and starts the coin request. When the reply arrives,
 * onHttpRequestResult stores coin and rate on code 1 and navigates using the stored payment
 * outcome.
 */
package com.zenranex.sdk.server;

import android.content.Intent;

import com.zenranex.sdk.activity.LJBaseActivity;
import com.zenranex.sdk.activity.LJPayActivity;
import com.zenranex.sdk.activity.LJTabActivity;
import com.zenranex.sdk.common.CoinInfo;
import com.zenranex.sdk.common.LJCallbackListener;
import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.LJLog;
import com.mokredit.payment.MktPayment;
import com.mokredit.payment.MktPluginSetting;

public class Mo9PayServer implements HttpRequestResultListener {

	private LJBaseActivity mAct;
	private String payURL;
	private ProductInfoRsq infoRsq;
	private int PAY_MODE = 0;
	/**
	 * Keeps the payment outcome from loadCoin until the coin reply arrives.
	 */
	private boolean SUCCESS = false;

	public Mo9PayServer(LJBaseActivity act, int PAY_MODE, String payurl,
			ProductInfoRsq productInfoRsq) {
		this.mAct = act;
		this.PAY_MODE = PAY_MODE;
		this.payURL = payurl;
		this.infoRsq = productInfoRsq;
	}

	public void startMo9Pay() {
		MktPluginSetting setting = new MktPluginSetting(payURL);
		Intent intent = new Intent();
		intent.setClass(mAct, MktPayment.class);
		intent.putExtra("mokredit_android", setting);
		mAct.startActivityForResult(intent, LJConstant.REQ_CODE);
	}

	public void loadCoin(boolean isPaySuccess) {
		this.SUCCESS = isPaySuccess;
		CoinRequestTask coin = new CoinRequestTask(this);
		coin.execute(mAct.getUserData("lj_token"));
		mAct.showProgressDialog();
	}

	// 支付结束后进行跳转
	public void startActivityForPayWay(boolean Success) {
		// Mode 1 reopens LJPayActivity on success, or reports 11 and closes on failure. Mode 2
		// always opens the home tab. Any other mode does nothing.
		if (PAY_MODE == 1) {
			if (Success) {
				AF.toast("充值成功", mAct);
				Intent mIntent = new Intent(mAct, LJPayActivity.class);
				mIntent.putExtra("requestRs", infoRsq);
				mAct.startActivity(mIntent);
				mAct.finish();
			} else {
				LJCallbackListener.finishPayProcess(11);
				AF.toast("充值失败", mAct);
				mAct.finish();
			}
		} else if (PAY_MODE == 2) {
			if (Success) {
				AF.toast("充值成功", mAct);
			} else {
				AF.toast("充值失败", mAct);
			}
			Intent mIntent = new Intent(mAct, LJTabActivity.class);
			mIntent.putExtra(LJConstant.REQ_INDEX, LJConstant.TAB_HOME);
			mAct.startActivity(mIntent);
			mAct.finish();
		}
	}

	@Override
	public void onHttpRequestResult(Object result) {
		mAct.dismissProgressDialog();
		if (result instanceof CoinRsp) {
			CoinRsp rsq = (CoinRsp) result;
			LJLog.log("ZENRANEX", "--CoinRsq---" + rsq.toString(),
					3);
			if (rsq.code == 1) {
				CoinInfo.getInstance().setCoin(rsq.coin);
				CoinInfo.getInstance().setRate(rsq.rate);
				CoinInfo.getInstance().setLoadCoin(true);
			}
			// Unlike the coin code, the stored payment result alone picks success or failure here.
			startActivityForPayWay(SUCCESS);
		}
	}
}
