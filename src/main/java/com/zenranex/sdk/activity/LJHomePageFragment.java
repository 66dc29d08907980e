/*
 * Drives the account home tab: it shows the stored account name, the coin balance and whether a
 * mobile is bound, and routes row taps to recharge, bind and password screens. Account data comes
 * from the lj_user_data SharedPreferences. The balance comes from the CoinInfo singleton or, when
 * that is not loaded yet, from a CoinRequestTask whose answer arrives in onHttpRequestResult. A
 * progress dialog covers the request, guarded by pd and isDialogShowing.
 */
package com.zenranex.sdk.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenranex.sdk.common.CoinInfo;
import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.server.CoinRequestTask;
import com.zenranex.sdk.server.CoinRsp;
import com.zenranex.sdk.server.HttpRequestResultListener;
import com.zenranex.sdk.server.StartOrder;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.LJLog;
import com.zenranex.sdk.util.ProgressUtils;
import com.zenranex.sdk.util.ResourceUtils;

public class LJHomePageFragment extends Fragment implements
		HttpRequestResultListener {

	/**
	 * Host activity, captured in onCreateView. Every preference lookup and launched Intent goes
	 * through it, and getToken and getIsBind return an empty string while it is still null.
	 */
	private Activity mAct;
	private TextView mAccountName;
	private TextView mAccount;
	private TextView mBindPromt;
	private TextView mBindTitle;
	private RelativeLayout mRechargeLayout;
	private RelativeLayout mMsgLayout;
	private RelativeLayout mBindLayout;
	private RelativeLayout mPwdLayout;
	/**
	 * Together with isDialogShowing this stops progress dialogs from stacking. showProgressDialog
	 * builds one only when neither says one is up, and dismissProgressDialog resets both.
	 */
	protected ProgressDialog pd;

	/**
	 * One listener serves every row layout and tells them apart by the constant ids given in
	 * initView, so those setId calls must run before any click arrives.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case LJConstant.LJVIEWID_01:
				recharge();
				break;

			case LJConstant.LJVIEWID_03:
				bindMobile();
				break;
			case LJConstant.LJVIEWID_04:
				updatePwd();
				break;

			}
		}
	};
	private boolean isDialogShowing = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		System.out.println("onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("onCreateView");
		mAct = getActivity();
		View view = inflater.inflate(ResourceUtils.getResID(mAct,
				"zenranex_homepage", "layout"), container, false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		mAccountName = (TextView) AF.$(
				ResourceUtils.getResID(mAct, "lj_accountname", "id"), view);
		mAccount = (TextView) AF.$(
				ResourceUtils.getResID(mAct, "lj_account", "id"), view);
		mBindPromt = (TextView) AF.$(
				ResourceUtils.getResID(mAct, "lj_bind_promt", "id"), view);
		mBindTitle = (TextView) AF.$(
				ResourceUtils.getResID(mAct, "lj_bind_message", "id"), view);

		mRechargeLayout = (RelativeLayout) AF.$(
				ResourceUtils.getResID(mAct, "lj_recharge_layout", "id"), view);
		mMsgLayout = (RelativeLayout) AF.$(
				ResourceUtils.getResID(mAct, "lj_message_layout", "id"), view);
		mBindLayout = (RelativeLayout) AF.$(
				ResourceUtils.getResID(mAct, "lj_bind_layout", "id"), view);
		mPwdLayout = (RelativeLayout) AF.$(
				ResourceUtils.getResID(mAct, "lj_pwd_layout", "id"), view);
		// The inflated ids are replaced with LJConstant ids so the switch in listener can match
		// them with constant case labels.
		mRechargeLayout.setId(LJConstant.LJVIEWID_01);
		mMsgLayout.setId(LJConstant.LJVIEWID_02);
		mBindLayout.setId(LJConstant.LJVIEWID_03);
		mPwdLayout.setId(LJConstant.LJVIEWID_04);

		mRechargeLayout.setOnClickListener(listener);
		mMsgLayout.setOnClickListener(listener);
		mBindLayout.setOnClickListener(listener);
		mPwdLayout.setOnClickListener(listener);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		System.out.println("onActivityCreated");
	}

	@Override
	public void onStart() {
		super.onStart();
		System.out.println("onStart");
		// onStart runs on every return to the fragment, so the name, balance and bind labels are
		// refreshed after the bind or password screens close.
		mAccountName.setText(showAccountName());
		// Only starts before a successful load hit the network. Once CoinInfo is marked loaded,
		// later starts reuse the cached coin.
		if (CoinInfo.getInstance().isLoadCoin()) {
			int coin = CoinInfo.getInstance().getCoin();
			mAccount.setText(coin + "卓越币");
		} else {
			loadCoin();
		}
		// A stored bind flag of 1 means a mobile is linked, so the row offers rebinding and hides
		// the prompt. Any other number shows the bind title and the not-bound prompt.
		if (Integer.parseInt(getIsBind()) == 1) {
			mBindTitle.setText("换绑手机");
			mBindPromt.setVisibility(View.INVISIBLE);
		} else {
			mBindTitle.setText("绑定手机");
			mBindPromt.setVisibility(View.VISIBLE);
			mBindPromt.setText("未绑定");
		}
	}

	/**
	 * Sends the saved token through the async coin task and shows the progress dialog;
	 * onHttpRequestResult dismisses it when the task reports back.
	 */
	public void loadCoin() {
		CoinRequestTask task = new CoinRequestTask(this);
		task.execute(getToken());
		showProgressDialog();
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("onresume");
	}

	@Override
	public void onPause() {
		super.onPause();
		System.out.println("onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
		System.out.println("onStop");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		System.out.println("onDestroyView");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("onDestroy");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		System.out.println("onDetach");
	}

	private void recharge() {
		StartOrder startOrder = new StartOrder(mAct, 2);
		startOrder.loadCoin();
	}

	private void bindMobile() {
		// Bound users go to the change-bind verification screen, unbound ones to the bind screen.
		if (Integer.parseInt(getIsBind()) == 1) {
			Intent mIntent = new Intent(mAct, LJChangeBindVeriyActivity.class);
			mAct.startActivity(mIntent);
		} else {
		Intent mIntent = new Intent(mAct, LJBindActivity.class);
		mAct.startActivity(mIntent);
		}
	}

	private void updatePwd() {
		// Password change is offered only to bound users; unbound ones get LJNoBindActivity, which
		// leads to binding.
		if (Integer.parseInt(getIsBind()) == 1) {
			Intent mIntent = new Intent(mAct, LJResetPasswordActivity.class);
			mAct.startActivity(mIntent);
		} else {
			Intent mIntent = new Intent(mAct, LJNoBindActivity.class);
			mAct.startActivity(mIntent);
		}
	}

	@Override
	public void onHttpRequestResult(Object result) {
		// Dismissed before the type check, so the dialog closes whatever object the task delivers.
		dismissProgressDialog();
		if (result instanceof CoinRsp) {
			CoinRsp rsq = (CoinRsp) result;
			LJLog.log(
					"ZENRANEX",
					"--CoinRsq---" + rsq.toString(),
					3);
			// Only code 1 is success. Coin and rate are cached and marked loaded so later onStart
			// calls skip the request; for example coin 120 shows as "120" followed by the coin
			// suffix. Any other code leaves the cache unloaded and shows a failure toast.
			if (rsq.code == 1) {
				CoinInfo.getInstance().setCoin(rsq.coin);
				CoinInfo.getInstance().setRate(rsq.rate);
				CoinInfo.getInstance().setLoadCoin(true);
				mAccount.setText(rsq.coin + "卓越币");
			} else {
				Toast.makeText(mAct, "平台虚拟币获取失败", Toast.LENGTH_LONG).show();
			}

		}
	}
	 /**
	  * Bound users see their mobile number and others their account name, both read from
	  * lj_user_data with an empty-string default.
	  */
	 public String showAccountName() {
			if(Integer.parseInt(getIsBind())==1){
				return
					mAct.getSharedPreferences("lj_user_data",
							Context.MODE_PRIVATE).getString("lj_mobile",
							"");
			}else{
			return mAct.getSharedPreferences("lj_user_data",
					Context.MODE_PRIVATE).getString("lj_accountname",
					"");
			}
	    }
	 public String getToken() {
			if(mAct!=null){
				return mAct.getSharedPreferences("lj_user_data",
						Context.MODE_PRIVATE).getString("lj_token",
						"");
			}else{
				return "";
			}
	    }
	 public String getIsBind() {
			if(mAct!=null){
				return mAct.getSharedPreferences("lj_user_data",
						Context.MODE_PRIVATE).getString("lj_isbind",
						"");
			}else{
				return "";
			}
	    }
	public void showProgressDialog() {
		if (pd == null
				&& isDialogShowing == false) {
			pd = ProgressUtils.show(
					mAct,
					pd,
					ResourceUtils.getResID(mAct, "lj_dialog_title", "string"),
					ResourceUtils.getResID(mAct, "lj_dialog_message", "string"));
		}
		isDialogShowing = true;
	}

	public void dismissProgressDialog() {
		ProgressUtils.dismiss(pd);
		// Both guards are cleared so the next showProgressDialog builds a fresh dialog.
		isDialogShowing = false;
		pd = null;

	}
}
