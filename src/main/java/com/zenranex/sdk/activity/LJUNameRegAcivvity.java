/*
 * Creates an account from a username and password and then logs straight in with the same
 * credentials. register checks the input and sends a RegisterReq; onHttpRequestResult receives
 * both the RegisterRsp and the later LoginRsp and tells them apart by type. A successful
 * registration calls login with the stored username and hashed password, and a successful login
 * saves the user info, sets the login state, reports through LJCallbackListener and closes the
 * screen. The progress dialog shown by register stays up across both requests and is dismissed on
 * a registration failure or when the login reply arrives.
 */
package com.zenranex.sdk.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenranex.sdk.common.LJCallbackListener;
import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.common.LJState;
import com.zenranex.sdk.server.HttpRequestResultListener;
import com.zenranex.sdk.server.LoginReq;
import com.zenranex.sdk.server.LoginRequestTask;
import com.zenranex.sdk.server.LoginRsp;
import com.zenranex.sdk.server.RegisterReq;
import com.zenranex.sdk.server.RegisterRequestTask;
import com.zenranex.sdk.server.RegisterRsp;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.MD5;

/**
 * 用户名注册
 */
public class LJUNameRegAcivvity extends LJBaseActivity implements
		HttpRequestResultListener
{

	private EditText mEditTextUserName;

	private EditText mEditTextPassWord;

	private Button mButtonRegister;

	private ImageView mImageViewCheck;

	private RelativeLayout mLayoutCheck;

	private TextView mTextViewCommunity;

	/**
	 * Captured by register and reused by the follow-up login after registration succeeds.
	 */
	private String username, password;

	/**
	 * State of the service agreement tick box; it starts ticked and register refuses to send while
	 * it is cleared.
	 */
	private boolean isCheck = true;

	private ImageView mImageShowPw;

	private RelativeLayout mLayoutPW;

	/**
	 * Whether the password is currently shown as plain text; toggled by the show-password area.
	 */
	private boolean isShowPW = false;

	// ERROR CODE
	private static final int ERROR_SIGN_ERROR = 3; // 签名错误

	private static final int ERROR_ACCOUNT_NO_EXISTS = 5; // 账号不存在

	private static final int ERROR_PASSWORD_ERROR = 6; // 密码错误

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(getResID("zenranex_uname_register", "layout"));
		initView();
	}

	@SuppressLint("NewApi")
	private void initView()
	{
		initBarTitle();
		mBarLeftBtn.setOnClickListener(listener);
		mBarLeftBtn.setId(LJConstant.LJVIEWID_03);
		mBarCenterTV.setText("用户名注册");
		mEditTextUserName = (EditText) AF.$(getResID("lj_register_et_username",
				"id"), mAct);
		mEditTextUserName.setText(AF.productUserName());
		mEditTextPassWord = (EditText) AF.$(getResID("lj_register_et_secret",
				"id"), mAct);
		mButtonRegister = (Button) AF.$(getResID("lj_register_complete", "id"),
				mAct);
		mImageViewCheck = (ImageView) AF.$(getResID("lj_imageview_check", "id"),
				mAct);
		mLayoutCheck = (RelativeLayout) AF.$(getResID("lj_layout_check", "id"),
				mAct);
		mTextViewCommunity = (TextView) AF.$(getResID("lj_zenranex_community",
				"id"), mAct);
		mImageShowPw = (ImageView) AF.$(getResID("lj_imageview_pw_check", "id"),
				mAct);
		mLayoutPW = (RelativeLayout) AF.$(getResID("lj_layout_show_pw", "id"),
				mAct);

		mButtonRegister.setOnClickListener(listener);
		// Views get fixed LJConstant ids so the shared listener can switch on getId().
		mButtonRegister.setId(LJConstant.LJVIEWID_04);
		mLayoutCheck.setId(LJConstant.LJVIEWID_01);
		mLayoutCheck.setOnClickListener(listener);
		mTextViewCommunity.setId(LJConstant.LJVIEWID_02);
		mTextViewCommunity.setOnClickListener(listener);
		mLayoutPW.setId(LJConstant.LJVIEWID_05);
		mLayoutPW.setOnClickListener(listener);
	}

	/**
	 * OnClickListener
	 */
	View.OnClickListener listener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case LJConstant.LJVIEWID_01:
					// Toggles the agreement tick, showing or hiding its check image to match
					// isCheck.
					if (isCheck)
					{
						mImageViewCheck.setVisibility(View.GONE);
						isCheck = false;
					}
					else
					{
						mImageViewCheck.setVisibility(View.VISIBLE);
						isCheck = true;
					}

					break;
				case LJConstant.LJVIEWID_02:
					AF.normalJump(mAct, LJCommunityActivity.class);
					break;
				// The bar's back button returns to LJRegisterActivity rather than just closing
				// this screen.
				case LJConstant.LJVIEWID_03:
					mAct.startActivity(new Intent(mAct,
							LJRegisterActivity.class));
					mAct.finish();
					break;
				case LJConstant.LJVIEWID_04:
					register();
					break;
				case LJConstant.LJVIEWID_05:
					// Switches the password field between hidden and visible input types; the
					// selection call keeps the cursor at the end of the text after the input type
					// changes.
					if (isShowPW)
					{
						mImageShowPw.setVisibility(View.INVISIBLE);
						mEditTextPassWord.setInputType(InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_VARIATION_PASSWORD);
						Selection.setSelection(mEditTextPassWord.getText(),
								mEditTextPassWord.getText().length());
						isShowPW = false;
					}
					else
					{
						mImageShowPw.setVisibility(View.VISIBLE);
						mEditTextPassWord.setInputType(InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						Selection.setSelection(mEditTextPassWord.getText(),
								mEditTextPassWord.getText().length());
						isShowPW = true;
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 用户注册
	 */
	private void register()
	{
		username = mEditTextUserName.getText().toString();
		password = mEditTextPassWord.getText().toString();
		// Checks run in order and the first failure shows a toast and stops; for example a
		// 5-character password is rejected while 6 to 16 characters pass.
		if (username.equals(""))
		{
			AF.toast("请输入您的账号", mAct);
			return;
		}
		else if (!AF.isValidStr4For30(username))
		{
			AF.toast("账户名只能为4~30个字母、数字和下划线组成的字符,不能使用纯数字", mAct);
			return;
		}
		else if (password.length() < 6 || password.length() > 16)
		{
			AF.toast("密码只能是6-16位的字符", this);
			return;
		}
		else if (!isCheck)
		{
			AF.toast("请您阅读并接受《星辰互娱服务协议》", mAct);
			return;
		}
		else
		{
			RegisterReq req = new RegisterReq();
			// The password is sent as MD5.getMD5 output, with randomnum left empty.
			req.Passwd = MD5.getMD5(password);
			req.UserId = username;
			req.randomnum = "";
			RegisterRequestTask task = new RegisterRequestTask(this);
			task.execute(req);
			// The progress dialog is not dismissed on a successful registration; it stays up
			// through the login that follows.
			showProgressDialog();
		}

	}

	/**
	 * 登录
	 */
	public void login(String accountname, String password)
	{
		LoginReq req = new LoginReq();
		req.UserId = accountname;
		req.Passwd = password;
		req.DeviceInfo = AF.phoneInfo(mAct);
		LoginRequestTask task = new LoginRequestTask(this);
		task.execute(req);
	}

	/**
	 * 屏蔽返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returning true consumes the back key; leaving goes through the bar's back button.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void onHttpRequestResult(Object obj)
	{
		if (obj instanceof RegisterRsp)
		{
			RegisterRsp rsp = (RegisterRsp) obj;
			// Registration success chains into login with the same username and hashed password;
			// the reply returns to this method as a LoginRsp.
			if (rsp.code == 1)
			{
				login(username, MD5.getMD5(password));
			}
			else
			{
				dismissProgressDialog();
				// Known codes get their own message; any other code is shown with its number, for
				// example code 7 shows the generic failure text followed by 7.
				if (rsp.code == 5)
				{
					AF.toast("账号已存在", this);
				}
				else if (rsp.code == 6)
				{
					AF.toast("密码错误", this);
				}
				else if (rsp.code == ERROR_SIGN_ERROR)
				{
					AF.toast("签名错误", this);
				}
				else if (rsp.code == 2)
				{
					AF.toast("Appid不存在", this);
				}
				else if (rsp.code == 8)
				{
					AF.toast("手机号已注册", this);
				}
				else if (rsp.code == 9)
				{
					AF.toast("验证码不正确", this);
				}
				else if (rsp.code == 10)
				{
					AF.toast("验证码已过期", this);
				}
				else
				{
					AF.toast("注册失败，错误代码:" + rsp.code, this);
				}

			}
		}
		else if (obj instanceof LoginRsp)
		{
			// Every login reply ends the progress dialog shown back in register.
			dismissProgressDialog();
			LoginRsp rsp = (LoginRsp) obj;
			if (rsp.code == 1)
			{
				Toast.makeText(LJUNameRegAcivvity.this,
						"登录成功",
						Toast.LENGTH_SHORT).show();

				updateUserInfo(rsp.accountName,
						"",
						rsp.token,
						rsp.isBind,
						rsp.uid,
						rsp.userType,
						AF.baseDecode(rsp.nickname),
						rsp.mobile);
				LJState.getInstance().setState(3);
				// Integer.parseInt throws NumberFormatException if userType is not a whole number.
				LJState.getInstance().setUtype(Integer.parseInt(rsp.userType));
				LJCallbackListener.finishLoginProcess(rsp.code);

				mAct.finish();
			}
			else
			{
				// On a failed login only a toast is shown and the user stays on this screen.
				if (rsp.code == ERROR_ACCOUNT_NO_EXISTS)
				{
					Toast.makeText(LJUNameRegAcivvity.this,
							"账户不存在",
							Toast.LENGTH_SHORT).show();
				}
				else if (rsp.code == ERROR_PASSWORD_ERROR)
				{
					Toast.makeText(LJUNameRegAcivvity.this,
							"密码错误",
							Toast.LENGTH_SHORT).show();
				}
				else if (rsp.code == ERROR_SIGN_ERROR)
				{
					Toast.makeText(LJUNameRegAcivvity.this,
							"签名错误",
							Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(LJUNameRegAcivvity.this,
							"登录失败",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

}
