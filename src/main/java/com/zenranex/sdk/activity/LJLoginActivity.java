/*
 * Handles password login. onStart fills a list of stored accounts and prefills the latest login.
 * login() validates the input, sends a LoginReq with the MD5 of the password and shows a progress
 * dialog. onHttpRequestResult then either saves the account, updates the shared state and ends the
 * login flow, or toasts the error. An arrow opens a picker over the stored accounts that fills the
 * form, and the other buttons move to the register, recovery or check-login screens, closing this
 * one.
 */
package com.zenranex.sdk.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zenranex.sdk.common.LJCallbackListener;
import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.common.LJState;
import com.zenranex.sdk.common.LJUserInfo;
import com.zenranex.sdk.server.HttpRequestResultListener;
import com.zenranex.sdk.server.LoginReq;
import com.zenranex.sdk.server.LoginRequestTask;
import com.zenranex.sdk.server.LoginRsp;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.LJLog;
import com.zenranex.sdk.util.MD5;
import com.zenranex.sdk.util.ResourceUtils;
import com.zenranex.sdk.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class LJLoginActivity extends LJBaseActivity implements
		HttpRequestResultListener {
	/**
	 * Server result codes that get their own toast. Code 1 is success, and any other code gets the
	 * generic failure toast.
	 */
	private static final int ERROR_SIGN_ERROR = 3;
	private static final int ERROR_ACCOUNT_NO_EXISTS = 5;
	private static final int ERROR_PASSWORD_ERROR = 6;
	private EditText mEtUsername;
	private EditText mEtSecret;
	private String username;
	private String password;
	private LJUserInfo mAutoUserInfo;
	private LinearLayout mLayoutArr;
	/**
	 * One map per stored account with keys uName, uPass and uType. It is rebuilt on every onStart
	 * and backs the picker built in dialog().
	 */
	private ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
	/**
	 * Kept as a field so itemClickListener can close the picker after a choice.
	 */
	private android.app.AlertDialog dialog;
	private Button mBtnLogin;
	private Button mBtnRegister;
	private TextView mTVFindPassWord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResID("zenranex_login", "layout"));
		initView();
	}

	@SuppressLint("NewApi")
	public void initView() {
		initBarTitle();
		mBarCenterTV.setText("登陆");
		mBtnLogin = (Button) AF.$(
				ResourceUtils.getResID(this, "lj_btn_login", "id"), this);
		mBtnRegister = (Button) AF.$(
				ResourceUtils.getResID(this, "lj_btn_register", "id"), this);
		mEtUsername = (EditText) AF.$(
				ResourceUtils.getResID(this, "lj_et_username", "id"), this);
		mEtSecret = (EditText) AF.$(
				ResourceUtils.getResID(this, "lj_et_secret", "id"), this);
		mTVFindPassWord = (TextView) AF.$(
				ResourceUtils.getResID(this, "tj_tv_findPassword", "id"), this);
		mTVFindPassWord.setText(Html.fromHtml("<u>找回密码</u>"));
		mLayoutArr = (LinearLayout) AF.$(
				getResID("lj_layout_down_arr", "id"), mAct);
		mBarLeftBtn.setOnClickListener(onClickListener);
		// Each view gets a constant id right after getting the shared listener, so the switch in
		// onClickListener can tell them apart.
		mBarLeftBtn.setId(LJConstant.LJVIEWID_01);

		mBtnLogin.setOnClickListener(onClickListener);
		mBtnLogin.setId(LJConstant.LJVIEWID_02);

		mBtnRegister.setOnClickListener(onClickListener);
		mBtnRegister.setId(LJConstant.LJVIEWID_03);

		mLayoutArr.setOnClickListener(onClickListener);
		mLayoutArr.setId(LJConstant.LJVIEWID_04);

		mTVFindPassWord.setOnClickListener(onClickListener);
		mTVFindPassWord.setId(LJConstant.LJVIEWID_05);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so the screen is left only through its own buttons. The bar's left
		// button returns to LJCheckLoginActivity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case LJConstant.LJVIEWID_01:
				mAct.startActivity(new Intent(mAct, LJCheckLoginActivity.class));
				mAct.finish();
				break;
			case LJConstant.LJVIEWID_02:
				// 登陆
				login();
				break;
			case LJConstant.LJVIEWID_03:
				// 注册
				startActivity(new Intent(mAct, LJRegisterActivity.class));
				mAct.finish();
				break;
			case LJConstant.LJVIEWID_04:
				// With no stored accounts a toast replaces the empty picker.
				if (datas.isEmpty())
					AF.toast("暂无其他账户登录过", mAct);
				else
					dialog();
				break;
			case LJConstant.LJVIEWID_05:
				AF.normalJump(mAct, LJVeriyIsBindActivity.class);
				mAct.finish();
				break;
			}
		}
	};

	public void login() {
		username = mEtUsername.getText().toString();
		password = mEtSecret.getText().toString();

		System.out.println("username:" + username);

		final int passwordLength = password.length();

		// Checks run in order and stop at the first failure: empty fields, then allowed characters
		// (letters, digits, underscore, dot, @), then username length 4 to 50, then password
		// length 6 to 16. For example "ab" passes the character check but fails on length.
		if (StringUtils.isEmpty(username) || StringUtils.isEmpty(password)) {
			AF.toast("用户名与密码不能为空", mAct);
		} else if (!username.matches("^[A-Za-z0-9_.@]+$")) {
			AF.toast("用户名只能是字母、数字、下划线组成", mAct);
		} else if (username.length() > 50 || username.length() < 4) {
			AF.toast("用户名长度只能4~50个字符", mAct);
		} else if (passwordLength > 16) {
			AF.toast("密码最长不能超过16位", mAct);
		} else if (passwordLength < 6) {
			AF.toast("密码不能低于6位", mAct);
		} else {
			LJLog.log("ZENRANEX",
					"username:" + username,
					3);
			LoginReq req = new LoginReq();
			req.UserId = username;
			// Only the MD5 digest of the password goes into the request, with device info from
			// AF.phoneInfo.
			req.Passwd = MD5.getMD5(password);
			req.DeviceInfo = AF.phoneInfo(mAct);
			LoginRequestTask task = new LoginRequestTask(this);
			task.execute(req);
			// The dialog is dismissed in onHttpRequestResult once the task answers.
			showProgressDialog();
		}
	}

	// 登录结果回调
	@Override
	public void onHttpRequestResult(Object result) {
		dismissProgressDialog();
		if (result instanceof LoginRsp) {
			LoginRsp rsp = (LoginRsp) result;
			if (rsp.code == 1) {
				Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
				// On success the account is saved with an empty password argument and the nickname
				// passed through AF.baseDecode.
				updateUserInfo(rsp.accountName, "", rsp.token,
						rsp.isBind, rsp.uid, rsp.userType,
						AF.baseDecode(rsp.nickname), rsp.mobile);

				LJState.getInstance().setState(3);
				// userType must hold an integer string here, since it is parsed.
				LJState.getInstance().setUtype(
						Integer.parseInt(rsp.userType));
				// The listener is told the result code before this activity closes.
				LJCallbackListener.finishLoginProcess(rsp.code);
				mAct.finish();
			} else if (rsp.code == ERROR_ACCOUNT_NO_EXISTS) {
				Toast.makeText(this, "账户不存在", Toast.LENGTH_SHORT).show();
			} else if (rsp.code == ERROR_PASSWORD_ERROR) {
				Toast.makeText(this, "密码错误", Toast.LENGTH_SHORT).show();
			} else if (rsp.code == ERROR_SIGN_ERROR) {
				Toast.makeText(this, "签名错误", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 配置AccountName
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position indexes datas directly because the adapter is built on that same list.
			mEtUsername.setText(datas.get(position).get("uName").toString());
			mEtSecret.setText("");
			String userType = datas.get(position).get("uType");
			// The stored password is filled in only for user types 1, 2 and 3; for others the
			// field stays empty.
			if ("1".equals(userType)
					|| "2".equals(userType)
					|| "3".equals(userType)) {
				mEtSecret.setText(datas.get(position).get("uPass").toString());
			}
			dialog.dismiss();
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		ArrayList<LJUserInfo> userDatas = mUserCollection.getAllUser();

		// Cleared first because onStart runs again each time the activity returns, and entries
		// would otherwise pile up.
		datas.clear();

		for (LJUserInfo ljUserInfo : userDatas) {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("uName",
					showAccountName(ljUserInfo.isBind, ljUserInfo.mobile, ljUserInfo.accountName));
			hashMap.put("uPass", ljUserInfo.Passwd);
			hashMap.put("uType", ljUserInfo.userType);
			datas.add(hashMap);
		}
		// The latest login prefills its raw account name, not the display name used in the list,
		// plus the stored password for user types 1 to 3.
		mAutoUserInfo = mUserCollection.getLatestLoginUser();
		if (mAutoUserInfo != null) {
			mEtUsername.setText(mAutoUserInfo.accountName);
			mEtSecret.setText("");
			if ("1".equals(mAutoUserInfo.userType)
					|| "2".equals(mAutoUserInfo.userType)
					|| "3".equals(mAutoUserInfo.userType)) {
				mEtSecret.setText(mAutoUserInfo.Passwd);
			}
		}

	}

	/**
	 * Builds a new adapter over datas on each call, binding only uName to the row's text view.
	 */
	private void dialog() {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				mAct);
		View mView = getLayoutInflater().inflate(
				(getResID("zenranex_accountname_listview", "layout")), null);
		ListView mListView = (ListView) mView
				.findViewById((getResID("lj_accountname_listview", "id")));
		SimpleAdapter adapter = new SimpleAdapter(mAct, datas,
				(getResID("zenranex_accountname_item", "layout")),
				new String[] { "uName" }, new int[] { getResID(
						"lj_item_accountname", "id") });
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(itemClickListener);
		builder.setView(mView);
		builder.setTitle("已登录账号");
		builder.setNegativeButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		// dialog参数设置
		dialog = builder.create(); // 创建AlertDialog对象
		// With cancel by back and by outside touch both off, the picker closes only through its
		// button or by choosing an account.
		dialog.setCancelable(false);// 不可以用“返回键”取消
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
