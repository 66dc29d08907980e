/*
 * Dialog-style screen that resets the password of an account passed in by the launching intent,
 * using an SMS verification code, and then logs the user straight in. Opening the screen requests
 * a code and starts the resend countdown at once. The confirm button sends the code together with
 * an MD5 of the new password. Every server reply arrives in onHttpRequestResult, which tells the
 * three request kinds apart only by the result's runtime type: a String is the reset reply, a
 * LoginRsp is the follow-up login and a BaseRsq is the code request. A successful reset leads into
 * the login, and the login's success or failure ends this screen.
 */
package com.zenranex.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zenranex.sdk.common.LJButtonCountTimer;
import com.zenranex.sdk.common.LJCallbackListener;
import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.common.LJState;
import com.zenranex.sdk.server.BaseRsq;
import com.zenranex.sdk.server.FindPassReq;
import com.zenranex.sdk.server.FindRequestTask;
import com.zenranex.sdk.server.FindVerifyCodeReq;
import com.zenranex.sdk.server.FindVerifyCodeRequestTask;
import com.zenranex.sdk.server.HttpRequestResultListener;
import com.zenranex.sdk.server.LoginReq;
import com.zenranex.sdk.server.LoginRequestTask;
import com.zenranex.sdk.server.LoginRsp;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.MD5;

/**
 * 修改密码(dialog)
 */
public class LJDialogResetPwdActivity extends LJBaseActivity implements
		HttpRequestResultListener {
	private Button mBtnGetCode;
	private Button mBtnBack;
	private Button mBtnSendCode;
	private EditText mCode;
	private EditText mPwd;
	/**
	 * Gate for starting the countdown: getVerifyCode resets it to false and nothing in this class
	 * sets it true, so changeButtonState starts a timer on each call.
	 */
	private boolean flag = false;
	private LJButtonCountTimer timer = null;
	private String uname;
	private String mobile;
	/**
	 * These three codes are used only for login replies; the reset and code replies reuse 5 and 6
	 * with other meanings.
	 */
	private final static int ERROR_ACCOUNT_NO_EXISTS = 5;// 账户不存在
	private final static int ERROR_SIGN_ERROR = 3;// 签名错误
	private final static int ERROR_PASSWORD_ERROR = 6;// 密码错误
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResID("zenranex_dialog_find_pwd", "layout"));
		initView();
	}

	public void initView() {
		// The launching intent must carry extras with the account name and bound mobile; if there
		// are no extras, getExtras() returns null and this line throws.
		uname = this.getIntent().getExtras()
				.getString("reqAccountName");
		mobile = this.getIntent().getExtras().getString("reqMobile");
		mBtnBack = (Button) AF.$(getResID("lj_bar_left_button", "id"), mAct);
		mBtnGetCode = (Button) AF.$(getResID("lj_btn_getcode", "id"), mAct);
		mBtnSendCode = (Button) AF
				.$(getResID("lj_register_complete", "id"), mAct);
		mCode = (EditText) AF.$(getResID("lj_et_code", "id"), mAct);
		mPwd = (EditText) AF.$(getResID("lj_et_passward", "id"), mAct);
		// Fixed ids replace the layout ids so the shared listener can switch on constants: 01
		// requests a code, 02 submits the reset and 03 goes back.
		mBtnGetCode.setId(LJConstant.LJVIEWID_01);
		mBtnSendCode.setId(LJConstant.LJVIEWID_02);
		mBtnBack.setId(LJConstant.LJVIEWID_03);
		mBtnGetCode.setOnClickListener(onClickListener);
		mBtnSendCode.setOnClickListener(onClickListener);
		mBtnBack.setOnClickListener(onClickListener);
		// A code is requested as soon as the screen opens, and the countdown starts with it.
		getVerifyCode();
		changeButtonState();
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case LJConstant.LJVIEWID_01:
				getVerifyCode();
				changeButtonState();
				break;
			case LJConstant.LJVIEWID_02:
				resetPwd();
				break;
			case LJConstant.LJVIEWID_03:
				// This button is the way out, since the hardware back key is consumed in
				// onKeyDown.
				startActivity(new Intent(mAct,LJVeriyIsBindActivity.class));
				finish();
				break;
			default:
				break;
			}
		}
	};

	private void changeButtonState() {
		if (!flag) {
			// 60000 ms total with a 1000 ms tick, which is 60 ticks; each call assigns a new timer
			// to the field.
			timer = new LJButtonCountTimer(mAct, 60000, 1000, mBtnGetCode);
			timer.start();
		}

	}

	/**
	 * 获取找回密码验证码
	 */
	private void getVerifyCode() {
		// No user input is read here, because account and mobile come from the intent, so there is
		// no validation step that could set the flag.
		flag = false;
		FindVerifyCodeReq req = new FindVerifyCodeReq();
		req.accountname = uname;
		req.bind = mobile;
		FindVerifyCodeRequestTask task = new FindVerifyCodeRequestTask(this);
		task.execute(req);
	}

	/**
	 * 验证后设置密码
	 */
	private void resetPwd() {
		String code = mCode.getText().toString();
		String password = mPwd.getText().toString();
		// The code passes with exactly six characters. The password passes with 6 to 16 characters
		// inclusive, so 5 is rejected and 16 accepted.
		if (code.length() != 6) {
			AF.toast("请输入有效的6位数字验证码", mAct);
		} else if (password.length() < 6 || password.length() > 16) {
			AF.toast("密码只能是6-16位的字符", mAct);
		} else {
			FindPassReq req = new FindPassReq();
			req.accountname = uname;
			req.bind = mobile;
			req.randomnum = code;
			// The server receives the MD5 of the password; the progress dialog shown next is
			// dismissed in the String branch of the result handler.
			req.newpassword = MD5.getMD5(password);
			FindRequestTask task = new FindRequestTask(this);
			task.execute(req);
			showProgressDialog();
		}

	}

	/**
	 * 修改密码后自动登录
	 */
	public void login(String username, String pwd) {
		// Called after a successful reset with a password that is already hashed, so pwd is sent
		// unchanged.
		LoginReq req = new LoginReq();
		req.UserId = username;
		req.Passwd = pwd;
		req.DeviceInfo = AF.phoneInfo(mAct);
		LoginRequestTask task = new LoginRequestTask(this);
		task.execute(req);
		showProgressDialog();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so pressing it does nothing on this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onHttpRequestResult(Object result) {
		// A String result is handled as the reset reply and is parsed into a BaseRsq.
		if (result instanceof String) {
			dismissProgressDialog();
			BaseRsq rsq = new BaseRsq();
			rsq.parse(result.toString());
			if (rsq.code == 1) {
				// Only when the reset account is the one cached as current is its saved password
				// cleared and the change persisted through updateUserData.
				if (getUserData("lj_accountname").equals(uname)) {
					setUserData("lj_password", "");
					updateUserData();
				}

				// The stored account list gets the plain new password, read again from the field,
				// while the login below sends its MD5.
				mUserCollection.updateUserById(uname, mPwd.getText().toString());
				mUserCollection.saveToFile(mAct);
				AF.toast("密码修改成功", mAct);
				login(uname, MD5.getMD5(mPwd.getText().toString()));

			} else if (rsq.code == 5) {
				AF.toast("验证码不存在", mAct);
			} else if (rsq.code == 6) {
				AF.toast("验证码过期", mAct);
			} else if (rsq.code == 7) {
				AF.toast("账号不存在", mAct);
			} else if (rsq.code == 8) {
				AF.toast("账号未绑定", mAct);
			} else {
				AF.toast("密码修改失败", mAct);
			}

		} else if (result instanceof LoginRsp) {
			dismissProgressDialog();
			LoginRsp rsp = (LoginRsp) result;

			if (rsp.code == 1) {
				Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
				updateUserInfo(rsp.accountName, "",
						rsp.token, rsp.isBind, rsp.uid, rsp.userType,
						AF.baseDecode(rsp.nickname), rsp.mobile);// 更新用户数据缓存
				LJState.getInstance()
						.setState(3);// 更改登录状态为登陆成功
				// parseInt throws if userType is not numeric, and by then the login state has
				// already been set.
				LJState.getInstance().setUtype(
						Integer.parseInt(rsp.userType));// 设置用户类型
				// rsp.code is always 1 here.
				LJCallbackListener.finishLoginProcess(rsp.code);
				mAct.finish();
				
			} else {
				if (rsp.code == ERROR_ACCOUNT_NO_EXISTS) {
					Toast.makeText(this, "账户不存在", Toast.LENGTH_SHORT).show();
				} else if (rsp.code == ERROR_PASSWORD_ERROR) {
					Toast.makeText(this, "密码错误", Toast.LENGTH_SHORT).show();
				} else if (rsp.code == ERROR_SIGN_ERROR) {
					Toast.makeText(this, "签名错误", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
				}
				// After any login failure the user is sent to the login check screen and this
				// screen closes.
				startActivity(new Intent(mAct,LJCheckLoginActivity.class));
				finish();
			}
		} else if (result instanceof BaseRsq) {
			// Code-request reply. No progress dialog is shown for this request, so none is
			// dismissed.
			BaseRsq rsq = (BaseRsq) result;
			if (rsq.code == 1) {
				AF.toast("获取验证码成功", mAct);
			} else if (rsq.code == 5) {
				AF.toast("账户名不存在", mAct);
			} else if (rsq.code == 6) {
				AF.toast("账户名未绑定", mAct);
			} else if (rsq.code == 7) {
				AF.toast("提交的绑定号码与数据库中的不一致", mAct);
			} else {
				AF.toast("错误代码:" + rsq.code, mAct);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the countdown together with the screen.
		if (timer != null) timer.cancel();
	}
}
