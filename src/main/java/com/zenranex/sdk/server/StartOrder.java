/*
 * Chains two request tasks through its own listener callback and tells their replies apart by
 * type. The ProgressDialog opened in loadCoin is kept in pd, and each handled reply path dismisses
 * it before opening the pay screen or showing an error toast. When a step fails in mode 1, the
 * error code is reported through LJCallbackListener.finishPayProcess; other modes only show a
 * toast.
 */
package com.zenranex.sdk.server;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.zenranex.sdk.activity.LJPayActivity;
import com.zenranex.sdk.common.CoinInfo;
import com.zenranex.sdk.common.LJCallbackListener;
import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.ProgressUtils;

/**
 * 支付入口：先取卓越币余额，mode 1(游戏购买)再取产品信息，然后打开LJPayActivity；
 * mode 2(个人中心充值)直接打开LJPayActivity
 */
public class StartOrder implements HttpRequestResultListener {
	private Activity mAct;
	private String unitID;
	private String payExtra;
	private int mode;
	private ProgressDialog pd;

	public StartOrder(Activity act, String unitID, String payExtra, int mode) {
		this.mAct = act;
		this.unitID = unitID;
		this.payExtra = payExtra;
		this.mode = mode;
	}

	/**
	 * For recharge without a product, unitID and payExtra are both empty.
	 */
	public StartOrder(Activity act, int mode) {
		this(act, "", "", mode);
	}

	public void loadCoin() {
		pd = ProgressUtils.show(mAct, "提示", "正在加载中，请稍后....");
		CoinRequestTask task = new CoinRequestTask(this);
		task.execute(getToken());
	}

	private String getToken() {
		return mAct.getSharedPreferences(LJConstant.LJ_USER_DATA,
				Context.MODE_PRIVATE).getString(LJConstant.LJ_TOKEN, "");
	}

	@Override
	public void onHttpRequestResult(Object result) {
		// CoinRsp and ProductInfoRsq both arrive here, and the instanceof checks decide which
		// stage this reply closes.
		if (result instanceof CoinRsp) {
			CoinRsp rsq = (CoinRsp) result;
			if (rsq.code != 1) {
				ProgressUtils.dismiss(pd);
				AF.toast("平台虚拟币获取失败", mAct);
				if (mode == 1) {
					LJCallbackListener.finishPayProcess(rsq.code);
				}
				return;
			}
			// Balance and rate go into the shared CoinInfo instance before any pay screen opens.
			CoinInfo.getInstance().setCoin(rsq.coin);
			CoinInfo.getInstance().setRate(rsq.rate);
			CoinInfo.getInstance().setLoadCoin(true);
			if (mode == 1) {
				ProductInfoRequestTask task = new ProductInfoRequestTask(this);
				// The token is read from preferences again, and unitID is sent as the product id.
				task.execute(getToken(), unitID);
			} else {
				ProgressUtils.dismiss(pd);
				// startPay(null) puts a null product extra into the Intent.
				startPay(null);
			}
		} else if (result instanceof ProductInfoRsq) {
			ProgressUtils.dismiss(pd);
			ProductInfoRsq rsq = (ProductInfoRsq) result;
			if (rsq.code == 1) {
				// payExtra comes from the caller, not the server, so it is copied in before the
				// object travels in the Intent.
				rsq.payExtra = payExtra;
				startPay(rsq);
			} else {
				AF.toast("产品信息获取失败，错误代码:" + rsq.code, mAct);
				LJCallbackListener.finishPayProcess(rsq.code);
			}
		}
	}

	private void startPay(ProductInfoRsq rsq) {
		Intent intent = new Intent(mAct, LJPayActivity.class);
		intent.putExtra(LJConstant.REQ_RS, rsq);
		mAct.startActivity(intent);
	}
}
