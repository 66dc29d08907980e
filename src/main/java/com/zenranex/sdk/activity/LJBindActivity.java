/*
 * Screen where a logged-in user binds a mobile number. A verification code is requested with
 * BindVerifyCodeRequestTask, then the number and code are submitted with BindRequestTask. Both
 * tasks report to onHttpRequestResult, which tells the responses apart by type. On a successful
 * bind it updates the collection file and the preference map, opens LJTokenLoginActivity and
 * finishes. The back key is swallowed, so the left bar button is the way out.
 */
package com.zenranex.sdk.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenranex.sdk.common.LJButtonCountTimer;
import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.common.LJUserCollection;
import com.zenranex.sdk.server.BindReq;
import com.zenranex.sdk.server.BindRequestTask;
import com.zenranex.sdk.server.BindRsp;
import com.zenranex.sdk.server.BindVerifyCodeReq;
import com.zenranex.sdk.server.BindVerifyCodeRequestTask;
import com.zenranex.sdk.server.BindVerifyCodeRsp;
import com.zenranex.sdk.server.HttpRequestResultListener;
import com.zenranex.sdk.util.AF;

public class LJBindActivity extends LJBaseActivity implements
		HttpRequestResultListener {

	private EditText mEtNumber;
	private EditText mEtCode;
	private Button mBtnCode;
	private Button mBtnBind;
	/**
	 * Set to true when the code request fails local validation, which tells changeButtonState to
	 * skip the countdown.
	 */
	private boolean flag = false;
	private String username;
	/**
	 * This is a separate collection instance from the base class's mUserCollection; it is loaded
	 * in initData and saved only after a successful bind.
	 */
	private LJUserCollection ljUserCollection = new LJUserCollection();
	private LJButtonCountTimer timer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResID("zenranex_bind", "layout"));
		initData();
		initView();
	}

	private void initData() {
		ljUserCollection.initFromFile(mAct);
		// The stored account name is the key later passed to the collection's bind and mobile
		// updates.
		username = getUserData("lj_accountname");
	}

	@SuppressLint("NewApi")
	private void initView() {
		initBarTitle();
		mEtNumber = (EditText) findViewById(getResID("lj_et_number", "id"));
		mEtCode = (EditText) findViewById(getResID("lj_et_code", "id"));
		mBtnCode = (Button) findViewById(getResID("lj_btn_getcode", "id"));
		mBtnBind = (Button) findViewById(getResID("lj_binding_option", "id"));

		mBarCenterTV.setText("绑定手机");
		// The buttons get fixed ids so the shared click listener can switch on constants. This has
		// to follow the findViewById calls, which use the resource ids.
		mBtnCode.setId(LJConstant.LJVIEWID_01);
		mBtnBind.setId(LJConstant.LJVIEWID_02);
		mBarLeftBtn.setId(LJConstant.LJVIEWID_03);

		mBtnCode.setOnClickListener(clickListener);
		mBtnBind.setOnClickListener(clickListener);
		mBarLeftBtn.setOnClickListener(clickListener);

	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case LJConstant.LJVIEWID_01:
				// GetVerifyCode sets flag, so it must run before changeButtonState reads it.
				GetVerifyCode();
				changeButtonState();
				break;
			case LJConstant.LJVIEWID_02:
				bindMobile();
				break;
			case LJConstant.LJVIEWID_03:
				mAct.finish();
				break;

			default:
				break;
			}

		}
	};

	private void changeButtonState() {
		if (!flag) {
			// 60000 ms total with 1000 ms ticks gives a 60-tick countdown on the code button.
			timer = new LJButtonCountTimer(mAct, 60000, 1000, mBtnCode);
			timer.start();
		}
	}

	private void GetVerifyCode() {
		String phonenumber = mEtNumber.getText().toString();
		if (TextUtils.isEmpty(phonenumber)) {
			AF.toast("请输入手机号码", mAct);
			flag = true;
		} else if (!AF.isMobile(phonenumber)) {
			AF.toast("您输入的手机号码有误，请重新输入", mAct);
			flag = true;
		} else {
			flag = false;
			BindVerifyCodeReq bvcr = new BindVerifyCodeReq();
			bvcr.token = getUserData("lj_token");
			bvcr.bind = phonenumber;
			BindVerifyCodeRequestTask mRequestTask = new BindVerifyCodeRequestTask(
					this);
			mRequestTask.execute(bvcr);
		}
	}

	private void bindMobile() {
		String phonenumber = mEtNumber.getText().toString();
		String randomnum = mEtCode.getText().toString();
		if (TextUtils.isEmpty(phonenumber)) {
			AF.toast("请输入您绑定的手机号码", mAct);
		} else if ((!AF.isMobile(phonenumber)) && (!AF.isEmail(phonenumber))) {
			AF.toast("您输入的手机号码或者邮箱有误，请重新输入", mAct);
		} else if (TextUtils.isEmpty(randomnum) || (randomnum.length() != 6)) {
			AF.toast("请输入有效的6位验证码", mAct);
		} else {
			BindReq req = new BindReq();
			req.token = getUserData("lj_token");
			req.MobileNo = phonenumber;
			req.randomnum = randomnum;
			BindRequestTask mRequestTask = new BindRequestTask(this);
			mRequestTask.execute(req);
			// The dialog opens after the task starts and is dismissed when onHttpRequestResult
			// runs.
			showProgressDialog();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true swallows the back key, so the hardware back button cannot leave this
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onHttpRequestResult(Object result) {
		// Dismissal runs for both response kinds, even though only the bind request showed a
		// dialog.
		dismissProgressDialog();
		if (result instanceof BindRsp) {
			BindRsp rsp = (BindRsp) result;
			if (rsp.code == 1) {
				ljUserCollection.updateUserBindById(username, true);
				ljUserCollection.updateUserMobileById(username,
						mEtNumber.getText().toString());
				ljUserCollection.saveToFile(mAct);

				// The flag is stored as the string "1", the same form updateUserData would
				// produce.
				setUserData("lj_isbind", "1");
				// The number is read from the field again when the response arrives.
				setUserData("lj_mobile", mEtNumber.getText().toString());
				updateUserData();

				AF.toast("绑定成功", this);
				mAct.startActivity(new Intent(mAct, LJTokenLoginActivity.class));
				mAct.finish();
			} else if (rsp.code == 5) {
				AF.toast("token不存在", this);
			} else if (rsp.code == 6) {
				AF.toast("token过期", this);
			} else if (rsp.code == 8) {
				AF.toast("手机号码错误", this);
			} else if (rsp.code == 9) {
				AF.toast("验证码不存在", this);
			} else if (rsp.code == 10) {
				AF.toast("验证码过期", this);
			} else {
				AF.toast("绑定失败", this);
			}
		} else {
			// Any result that is not a BindRsp is cast as a code-request response.
			BindVerifyCodeRsp rsp = (BindVerifyCodeRsp) result;
			if (rsp.code == 1) {
				AF.toast("获取验证码成功", mAct);
			} else if (rsp.code == 2) {
				AF.toast("Appid不存在", mAct);
			} else if (rsp.code == 3) {
				AF.toast("签名错误", mAct);
			} else if (rsp.code == 4) {
				AF.toast("消息版本不匹配", mAct);
			} else if (rsp.code == 5) {
				AF.toast("token不存在", mAct);
			} else if (rsp.code == 6) {
				AF.toast("token过期", mAct);
			} else if (rsp.code == 7) {
				AF.toast("账号已绑定", mAct);
			} else if (rsp.code == 8) {
				AF.toast("绑定数据与数据库不一致", mAct);
			} else if (rsp.code == 11) {
				AF.toast("手机号码已被绑定", mAct);
			} else {
				// Unlisted codes show their numeric value in the message.
				AF.toast("获取验证码失败，错误代码:" + rsp.code, mAct);
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops the countdown from updating the button after the activity has been
		// destroyed.
		if (timer != null) timer.cancel();
	}
}
