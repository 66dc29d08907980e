/*
 * Screen for the last two steps of changing the bound phone number. The get-code button checks the
 * number and asks the account server for a code through ChangeMobileStep3. It starts a button
 * countdown only when the number was valid. The bind button checks the number and a six-character
 * code, then calls ChangeMobileStep4. Both requests go through stepTask, which sends a JSON body
 * with version, method, stored token, mobile and code via groupAccountUrl on a background task. On
 * success the new number is saved to the account list file and the user data, and the screen
 * closes.
 */
package com.zenranex.sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenranex.sdk.common.LJButtonCountTimer;
import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.common.LJURL;
import com.zenranex.sdk.server.BaseRequestTask;
import com.zenranex.sdk.server.BaseRsq;
import com.zenranex.sdk.server.HttpRequestResultListener;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.HttpUtils;
import com.zenranex.sdk.util.LJLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 换绑手机 第3、4步：给新手机发验证码，再用验证码绑定新手机
 */
public class LJChangeBindActivity extends LJBaseActivity {
	private EditText mEtNumber;
	private EditText mEtCode;
	private Button mBtnCode;
	/**
	 * True when the last get-code attempt had an invalid number; getVerifyCode sets it and
	 * changeButtonState reads it in the same click.
	 */
	private boolean flag = false;
	private LJButtonCountTimer timer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResID("zenranex_bind", "layout"));
		initView();
	}

	private void initView() {
		initBarTitle();
		mBarCenterTV.setText("换绑手机");
		mEtNumber = (EditText) AF.$(getResID("lj_et_number", "id"), mAct);
		mEtCode = (EditText) AF.$(getResID("lj_et_code", "id"), mAct);
		mBtnCode = (Button) AF.$(getResID("lj_btn_getcode", "id"), mAct);
		Button mBtnBind = (Button) AF.$(getResID("lj_binding_option", "id"), mAct);
		// The views get fixed ids so one clickListener can switch on them; these replace the
		// layout ids, so any lookup by resource id has to happen before this point.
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
				getVerifyCode();
				// Has to run after getVerifyCode, which sets flag for this click.
				changeButtonState();
				break;
			case LJConstant.LJVIEWID_02:
				changeBind();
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
			// 60000 ms in total with 1000 ms ticks on mBtnCode.
			timer = new LJButtonCountTimer(mAct, 60000, 1000, mBtnCode);
			timer.start();
		}
	}

	private void getVerifyCode() {
		String mobile = mEtNumber.getText().toString();
		flag = !AF.isMobile(mobile);
		if (flag) {
			AF.toast("您输入的手机号码有误，请重新输入", mAct);
		} else {
			// Step 3 sends an empty randomnum because no code has been issued yet.
			stepTask(LJConstant.ChangeBindCode, LJURL.ChangeMobileStep3, mobile, "", new HttpRequestResultListener() {
				@Override
				public void onHttpRequestResult(Object result) {
					BaseRsq rsp = new BaseRsq();
					rsp.parse(result.toString());
					if (rsp.code == 1) {
						AF.toast("验证码获取成功", mAct);
					} else {
						toastError(rsp.code);
					}
				}
			});
		}
	}

	private void changeBind() {
		final String mobile = mEtNumber.getText().toString();
		String randomnum = mEtCode.getText().toString();
		if (!AF.isMobile(mobile)) {
			AF.toast("您输入的手机号码有误，请重新输入", mAct);
		} else if (randomnum.length() != 6) {
			AF.toast("请输入有效的6位验证码", mAct);
		} else {
			showProgressDialog();
			stepTask(LJConstant.ChangeBind, LJURL.ChangeMobileStep4, mobile, randomnum, new HttpRequestResultListener() {
				@Override
				public void onHttpRequestResult(Object result) {
					dismissProgressDialog();
					BaseRsq rsp = new BaseRsq();
					rsp.parse(result.toString());
					if (rsp.code == 1) {
						// Updates the saved account entry under the current account name and
						// writes it with saveToFile, then refreshes the in-memory user data.
						String name = getUserData("lj_accountname");
						mUserCollection.updateUserMobileById(name, mobile);
						mUserCollection.saveToFile(mAct);
						setUserData("lj_mobile", mobile);
						updateUserData();
						AF.toast("换绑成功", mAct);
						mAct.finish();
					} else {
						toastError(rsp.code);
					}
				}
			});
		}
	}

	private void toastError(int code) {
		LJLog.log("ZENRANEX", "ChangeBind:" + code, 3);
		// Codes not listed fall through to the raw message, e.g. 9 shows "换绑失败，错误代码:9".
		if (code == 5) {
			AF.toast("token不存在", mAct);
		} else if (code == 6) {
			AF.toast("token过期", mAct);
		} else if (code == 7) {
			AF.toast("手机格式错误", mAct);
		} else if (code == 10) {
			AF.toast("验证码不正确", mAct);
		} else if (code == 11) {
			AF.toast("验证码已过期或手机号已被绑定", mAct);
		} else if (code == 12) {
			AF.toast("请先验证原手机", mAct);
		} else {
			AF.toast("换绑失败，错误代码:" + code, mAct);
		}
	}

	private void stepTask(final String method, final String url,
			final String mobile, final String randomnum,
			HttpRequestResultListener listener) {
		new BaseRequestTask(listener) {
			@Override
			protected Object doInBackground(Object... params) {
				// If building the JSON throws, resp stays empty and the empty text goes to the
				// listener's parse.
				String resp = "";
				JSONObject obj = new JSONObject();
				try {
					obj.put("version", LJConstant.VersionCode);
					obj.put("method", method);
					// The token is read on the background thread when the request is sent, not
					// when the button is clicked.
					obj.put("token", getUserData("lj_token"));
					obj.put("mobile", mobile);
					obj.put("randomnum", randomnum);
					resp = HttpUtils.doGet(groupAccountUrl(url, obj.toString()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return resp;
			}
		}.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so it no longer updates a button on a destroyed screen.
		if (timer != null) timer.cancel();
	}
}
