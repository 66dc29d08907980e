/*
 * Lets the user prove ownership of the currently bound phone before changing it. The get-code
 * button sends a request carrying the stored token and mobile, and it starts a 60-second
 * LJButtonCountTimer on that button. The verify button sends the six-character code the user
 * typed. Only a success result opens LJChangeBindActivity and closes this screen. Both requests
 * run as BaseRequestTask background work, and their listeners turn numeric result codes into
 * toasts. onStart shows the account name and a masked phone number, and onDestroy cancels any
 * running timer.
 */
package com.zenranex.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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

public class LJChangeBindVeriyActivity extends LJBaseActivity {
	private TextView tvAccountName;
	private TextView tvBindPhoneLabel;
	private EditText etCode;
	private Button mBtnGetCode;
	private Button mBtnVeriy;
	/**
	 * changeButtonState starts a timer only while this is false. GetVerifyCode sets it to false
	 * just before that check, so every get-code click starts a new timer.
	 */
	private boolean flag =false;
	/**
	 * Stays null until the first get-code click. It is kept as a field so that onDestroy can
	 * cancel it.
	 */
	private LJButtonCountTimer timer = null;	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResID("zenranex_change_bind_veriy","layout"));
		initView();
	}
	
	private void initView(){
		initTopTitle();
		initTopListener();
		leftView.setText("换绑验证");
		tvAccountName = (TextView)AF.$(getResID("lj_accountname","id"), mAct);
		tvBindPhoneLabel = (TextView)AF.$(getResID("lj_bindphone_label","id"), mAct);
		etCode = (EditText)AF.$(getResID("lj_et_code","id"), mAct);
		mBtnGetCode = (Button)AF.$(getResID("lj_btn_getcode","id"), mAct);
		mBtnVeriy = (Button)AF.$(getResID("lj_binding_option","id"), mAct);
		// The shared clickListener switches on these LJConstant ids, not on the layout ids, so
		// both buttons must be re-tagged before clicks arrive.
		mBtnGetCode.setId(LJConstant.LJVIEWID_01);
		mBtnVeriy.setId(LJConstant.LJVIEWID_02);
		mBtnGetCode.setOnClickListener(clickListener);
		mBtnVeriy.setOnClickListener(clickListener);		
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case LJConstant.LJVIEWID_01:
				// The request runs asynchronously, so the countdown starts at once whether or not
				// the server accepts the request.
				GetVerifyCode();
				changeButtonState();
				break;
			case LJConstant.LJVIEWID_02:
				VerifyCode();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onStart() {
		super.onStart();
		tvAccountName.setText(getAccountNameForSharedPreferences());
		String mobile = getUserData("lj_mobile");
		// The number is shown only when it has exactly 11 characters: "13812345678" becomes
		// "138****5678", keeping indexes 0–2 and 7–10. Any other length leaves the label as the
		// layout set it.
		if(mobile.length()==11){
		tvBindPhoneLabel.setText("已绑定手机号"+mobile.substring(0,3)+"****"+mobile.substring(7));}
	}
	
	private void changeButtonState() {
		if(!flag){
			timer = new LJButtonCountTimer(mAct,60000,1000,mBtnGetCode);
			timer.start();
		}
	}

	private void GetVerifyCode(){
		flag=false;
		GetVeriyCodeTask();
	}
	
	private void VerifyCode(){
		String randomnum = etCode.getText().toString();
		// Any six characters pass this check, digits or not. For example, "12345" falls through to
		// the toast and sends no request.
		if(!"".equals(randomnum)&&randomnum.length()==6){
			VeriyTask(randomnum);
			// The dialog is dismissed first thing in VeriyTask's listener, whatever code comes
			// back.
			showProgressDialog();
		}else{
			AF.toast("请输入有效的6位验证码", mAct);
		}
	}
	
	private void GetVeriyCodeTask(){
		BaseRequestTask GetVeriyCodeTask = new BaseRequestTask(new HttpRequestResultListener() {

			@Override
			public void onHttpRequestResult(Object result) {
				// The raw response string is parsed into BaseRsq. Code 1 means sent, codes 2–9 map
				// to fixed messages, and any other code is shown with its number.
				BaseRsq rsp = new BaseRsq();
				rsp.parse(result.toString());
				LJLog.log("ZENRANEX", "GetVeriyCodeTask:" + rsp.code,
						3);
				if (rsp.code == 1) {
					AF.toast("验证码获取成功", mAct);
				}else if(rsp.code==2){
					AF.toast("Appid不存在", mAct);
				}else if(rsp.code==3){
					AF.toast("签名错误", mAct);
				}else if(rsp.code==4){
					AF.toast("消息版本不匹配", mAct);
				}else if(rsp.code==5){
					AF.toast("token不存在", mAct);
				}else if(rsp.code==6){
					AF.toast("token过期", mAct);
				}else if(rsp.code==7){
					AF.toast("手机格式错误", mAct);
				}else if(rsp.code==8){
					AF.toast("账号未绑定手机", mAct);
				}else if(rsp.code==9){
					AF.toast("账号绑定手机与输入不一致", mAct);
				}else{
					AF.toast("获取验证码失败，错误代码:"+rsp.code, mAct);
				}

			}
		}) {
			// This runs off the main thread. The JSON payload is passed through groupAccountUrl
			// and sent as a GET. If building the JSON throws, the empty string is returned and
			// then parsed by the listener.
			protected Object doInBackground(Object... params) {
				String resp = "";
				JSONObject obj = new JSONObject();
				try {
					obj.put("version", LJConstant.VersionCode);
					obj.put("method", LJConstant.BindBeforeCode);
					obj.put("token", getUserData("lj_token"));
					obj.put("mobile", getUserData("lj_mobile"));
					resp = HttpUtils.doGet(groupAccountUrl(
							LJURL.ChangeMobileStep1, obj.toString()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return resp;
			}
		};
		GetVeriyCodeTask.execute();
	}
	
	private void VeriyTask(final String randomnum){
		BaseRequestTask VeriyTask = new BaseRequestTask(new HttpRequestResultListener() {
			@Override
			public void onHttpRequestResult(Object result) {
				dismissProgressDialog();
				BaseRsq rsp = new BaseRsq();
				rsp.parse(result.toString());
				LJLog.log("ZENRANEX", "VeriyTask:" + rsp.code,
						3);
				// The activity finishes after starting LJChangeBindActivity, so Back from the next
				// screen does not return to this verification step.
				if (rsp.code == 1) {
					AF.toast("验证成功", mAct);
					Intent mIntent = new Intent(mAct, LJChangeBindActivity.class);
					mAct.startActivity(mIntent);
					mAct.finish();
				}else if(rsp.code==2){
					AF.toast("Appid不存在", mAct);
				}else if(rsp.code==3){
					AF.toast("签名错误", mAct);
				}else if(rsp.code==4){
					AF.toast("消息版本不匹配", mAct);
				}else if(rsp.code==5){
					AF.toast("token不存在", mAct);
				}else if(rsp.code==6){
					AF.toast("token过期", mAct);
				}else if(rsp.code==7){
					AF.toast("手机格式错误", mAct);
				}else if(rsp.code==8){
					AF.toast("账号未绑定手机", mAct);
				}else if(rsp.code==9){
					AF.toast("账号绑定手机与输入不一致", mAct);
				}else if(rsp.code==10){
					AF.toast("验证码不正确", mAct);
				}else if(rsp.code==11){
					AF.toast("验证码已过期", mAct);
				}else{
					AF.toast("获取验证码失败，错误代码:"+rsp.code, mAct);
				}
				
			}
		}) {
			protected Object doInBackground(Object... params) {
				String resp = "";
				JSONObject obj = new JSONObject();
				try {
					obj.put("version", LJConstant.VersionCode);
					obj.put("method", LJConstant.ChangeBindBeforeVeriy);
					obj.put("token", getUserData("lj_token"));
					obj.put("mobile", getUserData("lj_mobile"));
					// params[0] is the code handed to execute(randomnum) below. It is added to the
					// same token and mobile fields that the get-code request sends.
					obj.put("randomnum", params[0]);
					resp = HttpUtils.doGet(groupAccountUrl(
							LJURL.ChangeMobileStep2, obj.toString()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return resp;
			}
		};
		VeriyTask.execute(randomnum);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so that it does not keep running after this screen is destroyed.
		if (timer != null) timer.cancel();
	}
}
