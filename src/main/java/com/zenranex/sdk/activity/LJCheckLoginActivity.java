/*
 * First-login screen that offers guest login, Sina or QQ third-party login, or a switch to
 * LJLoginActivity. The back key is swallowed, so leaving happens only through these paths. Guest
 * and third-party requests both report to this activity's onHttpRequestResult, which tells them
 * apart by result type. A successful guest result stores the user data, sets LJState, calls
 * LJCallbackListener.finishLoginProcess and closes. A third-party result opens
 * LJThirdLoginActivity with the decoded URL, and this screen closes when that activity returns
 * REQ_CODE.
 */
package com.zenranex.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenranex.sdk.common.LJCallbackListener;
import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.common.LJState;
import com.zenranex.sdk.server.GetThirdLoginUrlRequestTask;
import com.zenranex.sdk.server.GetThirdLoginUrlRsq;
import com.zenranex.sdk.server.HttpRequestResultListener;
import com.zenranex.sdk.server.NoRegisterReq;
import com.zenranex.sdk.server.NoRegisterRequestTask;
import com.zenranex.sdk.server.NoRegisterRsq;
import com.zenranex.sdk.server.VerifyTokenRsq;
import com.zenranex.sdk.util.AF;

/**
 * 首次登陆时，check登录Activity
 */
public class LJCheckLoginActivity extends LJBaseActivity implements
		HttpRequestResultListener {
	private Button mNoRegister, mRegister;
	private RelativeLayout mQQLogin, mSinaLogin;
	private Dialog mLoginDialog;
	private boolean isCancelLogin = false;
	private AnimationDrawable animationDrawable;
	private ImageView mAnimImageView;
	/**
	 * Passed to LJThirdLoginActivity as the "RsAction" extra.
	 */
	private final static int ACTION = 1;
	VerifyTokenRsq verifyTokenRsq = null;
	private final static int THIRD_LOGIN_TYPE_SINA = 1;
	private final static int THIRD_LOGIN_TYPE_QQ = 2;
	/**
	 * Set by the click handler before the URL request is sent, then read when the result arrives
	 * to fill the "loginType" extra. It defaults to QQ.
	 */
	private int third_login_type = THIRD_LOGIN_TYPE_QQ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResID("zenranex_check_login" ,"layout"));
		initView();

	}

	@SuppressLint("NewApi")
	private void initView() {
		mNoRegister = (Button) AF.$(getResID("lj_btn_no_login","id"), mAct);
		mSinaLogin = (RelativeLayout) AF.$(getResID("lj_sina_login","id"), mAct);
		mQQLogin = (RelativeLayout) AF.$(getResID("lj_qq_login","id"), mAct);
		mRegister = (Button) AF.$(getResID("lj_btn_second_register","id"), mAct);
		// The listener's switch matches these LJConstant ids, so each clickable view is re-tagged
		// before its listener is attached.
		mNoRegister.setId(LJConstant.LJVIEWID_02);
		mNoRegister.setOnClickListener(listener);
		mSinaLogin.setId(LJConstant.LJVIEWID_03);
		mSinaLogin.setOnClickListener(listener);
		mQQLogin.setId(LJConstant.LJVIEWID_04);
		mQQLogin.setOnClickListener(listener);
		mRegister.setId(LJConstant.LJVIEWID_06);
		mRegister.setOnClickListener(listener);
	};

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case LJConstant.LJVIEWID_02:
				// 建立游客身份
				 reqNoRegister();
				break;
			case LJConstant.LJVIEWID_03:
				// 新浪登录
				third_login_type = THIRD_LOGIN_TYPE_SINA;
				reqThirdLogin(third_login_type);
				break;
			case LJConstant.LJVIEWID_04:
				// QQ登录
				third_login_type = THIRD_LOGIN_TYPE_QQ;
				reqThirdLogin(third_login_type);
				break;
			case LJConstant.LJVIEWID_06:
				// 注册
				Intent loginIntent = new Intent(mAct, LJLoginActivity.class);
				startActivity(loginIntent);
				mAct.finish();
				break;
			default:
				break;
			}
		}
	};

	private void reqNoRegister(){
		NoRegisterReq req = new NoRegisterReq();
		// A guest account is requested from the device id and phone info alone, with no
		// user-entered credentials.
		req.deviceid = AF.getDeviceId(mAct);
		req.DeviceInfo = AF.phoneInfo(mAct);
		NoRegisterRequestTask task = new NoRegisterRequestTask(this);
		task.execute(req);
		// Dismissed in onHttpRequestResult once the NoRegisterRsq arrives.
		showProgressDialog();
	}

	private void reqThirdLogin(int type){
		GetThirdLoginUrlRequestTask task = new GetThirdLoginUrlRequestTask(this);
		task.execute(String.valueOf(type));
		showProgressDialog();
	}
	
	
	/**
	 * Results are routed by runtime type. A result of any other type is ignored, and the progress
	 * dialog stays up.
	 */
	public void onHttpRequestResult(Object result) {
		if(result instanceof NoRegisterRsq){
			dismissProgressDialog();
		 
			NoRegisterRsq rsq = (NoRegisterRsq)result;
			
			if(rsq.code == 1){
				Toast.makeText(this, "登陆成功", Toast.LENGTH_SHORT).show();
				// The password is stored as an empty string because a guest has none. The nickname
				// arrives encoded and is decoded with AF.baseDecode before it is saved.
				updateUserInfo(rsq.accountName, "", rsq.token, rsq.isbind,
						rsq.accountid, rsq.userType, AF.baseDecode(rsq.nickname), rsq.mobile);
				LJState.getInstance().setState(3);
				// userType must be a decimal integer string, otherwise Integer.parseInt throws
				// before the login callback and finish run.
				LJState.getInstance().setUtype(Integer.parseInt(rsq.userType));
				LJCallbackListener.finishLoginProcess(rsq.code);
				mAct.finish();
			}else if(rsq.code == 2){
				AF.toast("appid不存在", mAct);
			}else if(rsq.code == 3){
				AF.toast("签名错误", mAct);
			}else if(rsq.code == 4){
				AF.toast("消息版本不匹配", mAct);
			}else if(rsq.code == 5){
				AF.toast("账号错误", mAct);
			}else if(rsq.code == 6){
				AF.toast("密码错误", mAct);
			}else{
				Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show();
			}
		
		} else if(result instanceof GetThirdLoginUrlRsq){
			dismissProgressDialog();
		
			GetThirdLoginUrlRsq thirdLoginUrlRsq = (GetThirdLoginUrlRsq)result;
			if(thirdLoginUrlRsq.code == 1){
				// The login URL arrives encoded in the desc field and is decoded before it is
				// handed over.
				String url =  AF.baseDecode(thirdLoginUrlRsq.desc);
				Intent thirdIntent = new Intent(mAct, LJThirdLoginActivity.class);
				thirdIntent.putExtra("requestRs", url);
				thirdIntent.putExtra("loginType", third_login_type);
				thirdIntent.putExtra("RsAction", ACTION);
				startActivityForResult(thirdIntent, LJConstant.REQ_CODE);
			}else{
				AF.toast("请求失败", mAct);
			}
			
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The screen closes only when both the request code and the result code equal REQ_CODE.
		// Any other return, such as a cancel, leaves it open for another choice.
		if(requestCode == LJConstant.REQ_CODE && resultCode == LJConstant.REQ_CODE){
			mAct.finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 屏蔽返回键
		if(keyCode == KeyEvent.KEYCODE_BACK){
			 
			// Returning true consumes Back, so the user cannot dismiss the screen without choosing
			// a login path.
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

}
