/*
 * Loads the page named in the REQ_RS extra into a WebView and checks each navigation for a code
 * query parameter. A navigation with code is not loaded; ThirdLoginRequestTask sends the login
 * type and code instead. On a success reply the user info is stored, the SDK state becomes 3 with
 * the returned user type, and the login process ends with code 1. The activity then returns result
 * REQ_CODE and finishes.
 */
package com.zenranex.sdk.activity;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenranex.sdk.common.LJCallbackListener;
import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.common.LJState;
import com.zenranex.sdk.server.HttpRequestResultListener;
import com.zenranex.sdk.server.ThirdLoginRequestTask;
import com.zenranex.sdk.server.ThirdLoginRsq;
import com.zenranex.sdk.util.AF;

/**
 * 第三方(QQ/新浪)登录页：授权页带着code跳回时，用code向平台换取账号
 */
public class LJThirdLoginActivity extends LJBaseActivity implements
		HttpRequestResultListener {
	private WebView webView;
	private int loginType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResID("zenranex_shequ", "layout"));
		// Falls back to QQ when no login type is passed.
		loginType = getIntent().getIntExtra(LJConstant.LOGIN_TYPE,
				LJConstant.LOGIN_TYPE_QQ);
		webView = (WebView) AF.$(getResID("lj_shequwebview", "id"), mAct);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				String code = Uri.parse(url).getQueryParameter("code");
				if (code == null) {
					// Returning false lets the WebView load pages without code as usual.
					return false;
				}
				ThirdLoginRequestTask task = new ThirdLoginRequestTask(
						LJThirdLoginActivity.this);
				task.execute(String.valueOf(loginType), code);
				showProgressDialog();
				return true;
			}
		});
		webView.loadUrl(getIntent().getStringExtra(LJConstant.REQ_RS));
	}

	@Override
	public void onHttpRequestResult(Object result) {
		dismissProgressDialog();
		if (result instanceof ThirdLoginRsq) {
			ThirdLoginRsq rsq = (ThirdLoginRsq) result;
			if (rsq.code == 1) {
				AF.toast("登录成功", mAct);
				// The nickname arrives encoded and is decoded with AF.baseDecode before it is
				// stored.
				updateUserInfo(rsq.realaccountname, "", rsq.token, rsq.isBind,
						rsq.accountid, rsq.userType, AF.baseDecode(rsq.nickname),
						rsq.mobile);
				LJState.getInstance().setState(3);
				// userType arrives as a string; parseInt throws if it is not numeric.
				LJState.getInstance().setUtype(Integer.parseInt(rsq.userType));
				LJCallbackListener.finishLoginProcess(rsq.code);
				// 结果码100让LJCheckLoginActivity一起关闭
				setResult(LJConstant.REQ_CODE);
				mAct.finish();
			} else {
				AF.toast("第三方登录失败，错误代码:" + rsq.code, mAct);
			}
		}
	}

}
