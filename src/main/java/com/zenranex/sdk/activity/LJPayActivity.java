/*
 * Payment screen that either buys a product with the cached coin balance or tops the balance up.
 * Buying runs ConsumeOrderRequestTask. Topping up runs CreateOrderRequestTask for the chosen
 * channel, and the decoded URL in its reply starts the Alipay or Mo9 flow. Both tasks report to
 * onHttpRequestResult, which tells them apart by the result's type. A successful purchase updates
 * CoinInfo and OrderInfo and ends the pay process with code 1.
 */
package com.zenranex.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenranex.sdk.common.CoinInfo;
import com.zenranex.sdk.common.LJCallbackListener;
import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.common.OrderInfo;
import com.zenranex.sdk.server.AlipayServer;
import com.zenranex.sdk.server.ConsumeOrderRequestTask;
import com.zenranex.sdk.server.ConsumeOrderRsq;
import com.zenranex.sdk.server.CreateOrderRequestTask;
import com.zenranex.sdk.server.CreateOrderRsq;
import com.zenranex.sdk.server.HttpRequestResultListener;
import com.zenranex.sdk.server.Mo9PayServer;
import com.zenranex.sdk.server.ProductInfoRsq;
import com.zenranex.sdk.util.AF;

/**
 * 支付界面：requestRs 带产品时(mode 1)卓越币够就直接购买，不够先充值；
 * 没有产品时(mode 2，个人中心)只充值
 */
public class LJPayActivity extends LJBaseActivity implements
		HttpRequestResultListener {
	// 用户关闭支付界面
	private static final int PAY_CANCEL = -1;
	private ProductInfoRsq infoRsq;
	/**
	 * 1 means a product was passed in, 2 means top-up only; set once in onCreate.
	 */
	private int payMode;
	private EditText mEtAmount;
	/**
	 * Channel of the last order request, read when the reply arrives to choose between Alipay and
	 * Mo9.
	 */
	private int channel;
	/**
	 * Kept so onActivityResult can pass the result on; it stays null after an Alipay order.
	 */
	private Mo9PayServer mo9PayServer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResID("zenranex_pay", "layout"));
		infoRsq = (ProductInfoRsq) getIntent().getSerializableExtra(LJConstant.REQ_RS);
		payMode = infoRsq == null ? 2 : 1;
		initView();
	}

	private void initView() {
		initBarTitle();
		TextView product = (TextView) AF.$(getResID("lj_pay_product", "id"), mAct);
		TextView price = (TextView) AF.$(getResID("lj_pay_price", "id"), mAct);
		TextView coin = (TextView) AF.$(getResID("lj_pay_coin", "id"), mAct);
		mEtAmount = (EditText) AF.$(getResID("lj_pay_amount", "id"), mAct);
		Button buy = (Button) AF.$(getResID("lj_pay_buy", "id"), mAct);
		Button alipay = (Button) AF.$(getResID("lj_pay_alipay", "id"), mAct);
		Button mo9 = (Button) AF.$(getResID("lj_pay_mo9", "id"), mAct);

		coin.setText("余额:" + CoinInfo.getInstance().getCoin() + "卓越币");
		if (payMode == 1) {
			mBarCenterTV.setText("购买");
			product.setText(infoRsq.productName);
			price.setText(infoRsq.price + "卓越币");
			// 差额按汇率换算成元，作为默认充值金额
			int lack = infoRsq.price - CoinInfo.getInstance().getCoin();
			// The shortfall is rounded up to whole yuan, e.g. price 250, balance 100, rate 100
			// gives lack 150 and (150+99)/100 = 2; a rate of 0 is clamped to 1 to avoid dividing
			// by zero.
			int rate = Math.max(1, CoinInfo.getInstance().getRate());
			if (lack > 0) {
				mEtAmount.setText(String.valueOf((lack + rate - 1) / rate));
			}
		} else {
			mBarCenterTV.setText("充值");
			product.setVisibility(View.GONE);
			price.setVisibility(View.GONE);
			buy.setVisibility(View.GONE);
		}

		mBarLeftBtn.setId(LJConstant.LJVIEWID_01);
		buy.setId(LJConstant.LJVIEWID_02);
		alipay.setId(LJConstant.LJVIEWID_03);
		mo9.setId(LJConstant.LJVIEWID_04);
		mBarLeftBtn.setOnClickListener(listener);
		buy.setOnClickListener(listener);
		alipay.setOnClickListener(listener);
		mo9.setOnClickListener(listener);
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case LJConstant.LJVIEWID_01:
				// Only buy mode reports the cancel code -1 to the pay completion listener; top-up
				// mode just closes.
				if (payMode == 1) {
					LJCallbackListener.finishPayProcess(PAY_CANCEL);
				}
				mAct.finish();
				break;
			case LJConstant.LJVIEWID_02:
				buy();
				break;
			case LJConstant.LJVIEWID_03:
				createOrder(LJConstant.ALIPAY_CHANNEL);
				break;
			case LJConstant.LJVIEWID_04:
				createOrder(LJConstant.MO9_CHANNEL);
				break;
			default:
				break;
			}
		}
	};

	private void buy() {
		// Pre-check against the cached balance; the server can still answer 8 if its balance is
		// lower.
		if (CoinInfo.getInstance().getCoin() < infoRsq.price) {
			AF.toast("卓越币不足，请先充值", mAct);
		} else {
			ConsumeOrderRequestTask task = new ConsumeOrderRequestTask(this);
			// Arguments in order are token, product id and payExtra; the dialog shown next is
			// dismissed in onHttpRequestResult.
			task.execute(getUserData("lj_token"), infoRsq.productId,
					infoRsq.payExtra);
			showProgressDialog();
		}
	}

	private void createOrder(int payChannel) {
		String amount = mEtAmount.getText().toString();
		// Rejects input that AF.isNumber refuses and amounts of 0 or less before any request;
		// isNumber runs first so parseInt only sees accepted text.
		if (!AF.isNumber(amount) || Integer.parseInt(amount) <= 0) {
			AF.toast("请输入充值金额", mAct);
		} else {
			// The reply handler reads this field, not the response, to choose the payment flow.
			channel = payChannel;
			CreateOrderRequestTask task = new CreateOrderRequestTask(this);
			task.execute(getUserData("lj_token"), amount, String.valueOf(payChannel));
			showProgressDialog();
		}
	}

	@Override
	public void onHttpRequestResult(Object result) {
		// Dismissed for every result, including result types not handled below.
		dismissProgressDialog();
		if (result instanceof ConsumeOrderRsq) {
			ConsumeOrderRsq rsq = (ConsumeOrderRsq) result;
			if (rsq.code == 1) {
				CoinInfo.getInstance().setCoin(rsq.coin);
				OrderInfo.getInstance().setOrderNo(rsq.orderNo);
				OrderInfo.getInstance().setProductId(infoRsq.productId);
				AF.toast("购买成功", mAct);
				// rsq.code is 1 in this branch, so the pay listener receives 1 for a purchase.
				LJCallbackListener.finishPayProcess(rsq.code);
				mAct.finish();
			} else if (rsq.code == 8) {
				AF.toast("卓越币不足，请先充值", mAct);
			} else {
				AF.toast("购买失败，错误代码:" + rsq.code, mAct);
			}
		} else if (result instanceof CreateOrderRsq) {
			CreateOrderRsq rsq = (CreateOrderRsq) result;
			if (rsq.code != 1) {
				AF.toast("下单失败，错误代码:" + rsq.code, mAct);
			} else if (channel == LJConstant.ALIPAY_CHANNEL) {
				// infoRsq is null in top-up mode; payMode goes along so the pay server can tell
				// the two cases apart.
				new AlipayServer(this, payMode, AF.baseDecode(rsq.url), infoRsq)
						.startAlipay();
			} else {
				mo9PayServer = new Mo9PayServer(this, payMode,
						AF.baseDecode(rsq.url), infoRsq);
				mo9PayServer.startMo9Pay();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only REQ_CODE results are passed on, and only after a Mo9 order; loadCoin learns whether
		// the result was RESULT_OK.
		if (requestCode == LJConstant.REQ_CODE && mo9PayServer != null) {
			mo9PayServer.loadCoin(resultCode == RESULT_OK);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is swallowed, so the bar button is the only way out, and in buy mode it
		// reports the cancel.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
