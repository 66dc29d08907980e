/*
 * Drives phone-number registration: the user requests an SMS code, enters the code and a password,
 * and when the register reply succeeds the same screen logs in with that phone number and the MD5
 * of that password, then finishes. Every click goes to one listener that switches on view ids
 * reassigned in initView. Every server reply arrives through onHttpRequestResult, which branches
 * on the reply's type: RegisterRsp, RegVerifyCodeRsq or LoginRsp. The mobile and password fields
 * carry the submitted values from register() into the follow-up login. The progress dialog opened
 * in register() stays up until a register failure or the login reply.
 */
package com.zenranex.sdk.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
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

import com.zenranex.sdk.common.LJButtonCountTimer;
import com.zenranex.sdk.common.LJCallbackListener;
import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.common.LJState;
import com.zenranex.sdk.server.HttpRequestResultListener;
import com.zenranex.sdk.server.LoginReq;
import com.zenranex.sdk.server.LoginRequestTask;
import com.zenranex.sdk.server.LoginRsp;
import com.zenranex.sdk.server.RegVerifyCodeRequestTask;
import com.zenranex.sdk.server.RegVerifyCodeRsq;
import com.zenranex.sdk.server.RegisterReq;
import com.zenranex.sdk.server.RegisterRequestTask;
import com.zenranex.sdk.server.RegisterRsp;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.MD5;

/**
 * 手机注册界面
 */
public class LJRegisterActivity extends LJBaseActivity implements HttpRequestResultListener {
    /**
     * Server result codes compared against both register and login replies in onHttpRequestResult;
     * 1 means success, and the other codes are matched inline as literal numbers.
     */
    private static final int ERROR_SIGN_ERROR = 3;// 签名错误

    private static final int ERROR_ACCOUNT_NO_EXISTS = 5;// 用户名不存在

    private static final int ERROR_PASSWORD_ERROR = 6;// 密码错误

    private Button mButtonGetCode, mButtonRegister;

    private EditText mEditTextMobile, mEditTextCode, mEditTextPassWord;

    private TextView mTextViewCommunity, mUNameReg;

    private ImageView mImageViewCheck, mImageShowPw;

    private RelativeLayout mLayoutCheck, mLayoutPW;

    /**
     * Set by register() and read again when the register reply arrives, so the login uses exactly
     * what was submitted even if the inputs are edited meanwhile.
     */
    private String mobile, code, password;

    //是否勾选按钮
    private boolean isCheck = true;

    //是否显示密码
    private boolean isShowPW = false;

    /**
     * Replaced by a new instance each time a valid number is entered for a code request; only the
     * latest one is cancelled in onDestroy.
     */
    private LJButtonCountTimer timer;

    /**
     * Written by GetVerifyCode and read by changeButtonState straight afterwards, so those two
     * calls must stay in that order.
     */
    private boolean flag = false; // 手机号无效时为true，不启动倒计时

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and all view ids are looked up by name at runtime through getResID rather
        // than through R constants.
        setContentView(getResID("zenranex_register", "layout"));
        initView();
    }

    @SuppressLint("NewApi")
    private void initView() {
        initBarTitle();
        mEditTextMobile = (EditText) AF.$(getResID("lj_et_mobile", "id"), mAct);
        mEditTextCode = (EditText) AF.$(getResID("lj_et_code", "id"), mAct);
        mEditTextPassWord = (EditText) AF.$(getResID("lj_et_passward", "id"), mAct);
        mButtonRegister = (Button) AF.$(getResID("lj_register_complete", "id"), mAct);
        mButtonGetCode = (Button) AF.$(getResID("lj_btn_getcode", "id"), mAct);
        mImageViewCheck = (ImageView) AF.$(getResID("lj_imageview_check", "id"), mAct);
        mImageShowPw = (ImageView) AF.$(getResID("lj_imageview_pw_check", "id"), mAct);
        mLayoutCheck = (RelativeLayout) AF.$(getResID("lj_layout_check", "id"), mAct);
        mLayoutPW = (RelativeLayout) AF.$(getResID("lj_layout_show_pw", "id"), mAct);
        mTextViewCommunity = (TextView) AF.$(getResID("lj_zenranex_community", "id"), mAct);
        mUNameReg = (TextView) AF.$(getResID("lj_uname_reg", "id"), mAct);

        // Underlined link text built through HTML markup.
        mUNameReg.setText(Html.fromHtml("<u>" + "用户名注册" + "</u>"));
        // Each clickable view gets its id replaced by an LJConstant value so the shared listener
        // can switch on constant case labels; ids looked up at runtime through getResID cannot be
        // case labels.
        mBarLeftBtn.setId(LJConstant.LJVIEWID_01);
        mBarLeftBtn.setOnClickListener(listener);
        mBarCenterTV.setText("手机注册");
        mButtonRegister.setId(LJConstant.LJVIEWID_02);
        mButtonRegister.setOnClickListener(listener);
        mLayoutCheck.setId(LJConstant.LJVIEWID_03);
        mLayoutCheck.setOnClickListener(listener);
        mTextViewCommunity.setId(LJConstant.LJVIEWID_04);
        mTextViewCommunity.setOnClickListener(listener);
        mButtonGetCode.setId(LJConstant.LJVIEWID_05);
        mButtonGetCode.setOnClickListener(listener);
        mLayoutPW.setId(LJConstant.LJVIEWID_06);
        mLayoutPW.setOnClickListener(listener);
        mUNameReg.setId(LJConstant.LJVIEWID_07);
        mUNameReg.setOnClickListener(listener);
    }

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            // Goes back to the login screen explicitly, because the hardware back key is consumed
            // in onKeyDown.
            case LJConstant.LJVIEWID_01://后退
                mAct.startActivity(new Intent(mAct, LJLoginActivity.class));
                mAct.finish();
                break;
            case LJConstant.LJVIEWID_02:// 注册
                register();
                break;
            case LJConstant.LJVIEWID_03://复选框
                // Agreement checkbox: only the tick image is shown or hidden, and isCheck is the
                // value register() tests.
                if (isCheck) {
                    mImageViewCheck.setVisibility(View.INVISIBLE);
                    isCheck = false;
                } else {
                    mImageViewCheck.setVisibility(View.VISIBLE);
                    isCheck = true;
                }
                break;
            case LJConstant.LJVIEWID_04:// 点击用户协议跳转到社区
                AF.normalJump(mAct, LJCommunityActivity.class);
                break;
            case LJConstant.LJVIEWID_05:// 获取验证码
                // Validation sets flag first and changeButtonState then reads it; swapping the two
                // would start the countdown for an invalid number. The request runs as a task, so
                // the countdown starts without waiting for the server reply.
                GetVerifyCode();
                changeButtonState();
                break;
            case LJConstant.LJVIEWID_06:// 显示密码
                if (isShowPW) {
                    mImageShowPw.setVisibility(View.INVISIBLE);
                    // Switches between hidden and visible password input, then moves the caret to
                    // the end of the text so typing continues after the last character.
                    mEditTextPassWord.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Selection.setSelection(mEditTextPassWord.getText(),
                            mEditTextPassWord.getText().length());
                    isShowPW = false;
                } else {
                    mImageShowPw.setVisibility(View.VISIBLE);
                    mEditTextPassWord.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Selection.setSelection(mEditTextPassWord.getText(),
                            mEditTextPassWord.getText().length());
                    isShowPW = true;
                }
                break;
            case LJConstant.LJVIEWID_07:
                //跳转到用户名注册页面
                mAct.startActivity(new Intent(mAct, LJUNameRegAcivvity.class));
                mAct.finish();
                break;
            default:
                break;
            }
        }
    };

    // 改变获取验证码按钮状态
    private void changeButtonState() {
        // Skipped when the last entered number failed AF.isMobile; otherwise a new timer is built
        // for the get-code button with the arguments 60000 and 1000 and started.
        if (!flag) {

            timer = new LJButtonCountTimer(mAct, 60000, 1000,
                    mButtonGetCode);
            timer.start();
        }
    }

    /**
     * get verify code
     */
    private void GetVerifyCode() {
        // This local shadows the mobile field, so requesting a code does not change the value
        // register() later stores.
        String mobile = mEditTextMobile.getText().toString();// 手机号码

        if (!AF.isMobile(mobile)) {
            AF.toast("请输入正确的手机号码", mAct);
            flag = true;
        } else {
            flag = false;

            RegVerifyCodeRequestTask task = new RegVerifyCodeRequestTask(this);
            // The reply comes back as a RegVerifyCodeRsq through onHttpRequestResult.
            task.execute(mobile);
        }
    }

    /**
     * 注册
     */
    private void register() {
        mobile = mEditTextMobile.getText().toString(); // 手机号码
        code = mEditTextCode.getText().toString();// 验证码
        password = mEditTextPassWord.getText().toString(); // 密码

        // Checks run in order and stop at the first failure, each with its own toast: phone
        // format, a numeric code of exactly 6 characters, a password of 6 to 16 characters
        // inclusive, then the agreement tick. For example, a 5-character password fails the third
        // check even when the agreement is also unticked.
        if (!AF.isMobile(mobile)) { //判断是否为手机号码
            AF.toast("请输入正确的手机号码", this);
        } else if (!AF.isNumber(code) || code.length() != 6) {//判断验证码是否是6位数数字
            AF.toast("请输入6位有效的验证码", mAct);
        } else if (password.length() < 6 || password.length() > 16) {//判断密码是否为6-16位
            AF.toast("请输入6-16位的密码", this);
        } else if (!isCheck) {
            AF.toast("请您阅读并接受《星海游戏服务协议》", mAct);
        } else {
            RegisterReq req = new RegisterReq();
            // Only the MD5 of the password is sent; the follow-up login recomputes the same hash
            // from the password field.
            req.Passwd = MD5.getMD5(password); //密码加密
            req.UserId = mobile;
            req.randomnum = code;

            RegisterRequestTask task = new RegisterRequestTask(this);
            task.execute(req);

            // The dialog stays open through the follow-up login and is closed either on a failed
            // register reply or on the login reply.
            showProgressDialog();
        }
    }

    @Override
    public void onHttpRequestResult(Object obj) {

        // Which request finished is known only from the reply's class, since every task started
        // here reports to this one listener.
        if (obj instanceof RegisterRsp) {
            RegisterRsp rsp = (RegisterRsp) obj;
            // Code 1 chains straight into login without dismissing the dialog.
            if (rsp.code == 1) {
                // 注册成功后登录游戏
                login(mobile, MD5.getMD5(password));
            } else {

                // Other codes map to fixed messages; any unlisted one shows the raw number, e.g.
                // code 7 gives the generic failure text followed by 7.
                dismissProgressDialog();

                if (rsp.code == ERROR_ACCOUNT_NO_EXISTS) {
                    AF.toast("账号已存在", this);
                } else if (rsp.code == ERROR_PASSWORD_ERROR) {
                    AF.toast("密码错误", this);
                } else if (rsp.code == ERROR_SIGN_ERROR) {
                    AF.toast("签名错误", this);
                } else if (rsp.code == 2) {// appid 不存在
                    AF.toast("Appid不存在", this);
                } else if (rsp.code == 8) {// 手机号已注册
                    AF.toast("手机号已注册", this);

                } else if (rsp.code == 9) {// 验证码错误
                    AF.toast("验证码不正确", this);
                } else if (rsp.code == 10) {// 验证码过期
                    AF.toast("验证码已过期", this);
                } else {
                    AF.toast("注册失败，错误代码:" + rsp.code, this);
                }
            }

        } else if (obj instanceof RegVerifyCodeRsq) {
            RegVerifyCodeRsq rsq = (RegVerifyCodeRsq) obj;
            // No progress dialog was opened for a code request, so none is dismissed here, and
            // success needs no further step.
            if (rsq.code == 1) {
                AF.toast("获取验证码成功", mAct);
            } else if (rsq.code == 5) {
                AF.toast("手机号已被绑定", this);
            } else if (rsq.code == 4) {
                AF.toast("消息版本不匹配", this);
            } else if (rsq.code == 3) {
                AF.toast("签名错误", this);
            } else if (rsq.code == 2) {// appid不存在
                AF.toast("Appid不存在", this);
            } else {
                AF.toast("获取验证码失败", this);
            }
        } else if (obj instanceof LoginRsp) {
            // Closes the dialog opened in register() whatever the login result.
            dismissProgressDialog();
            LoginRsp rsp = (LoginRsp) obj;
            if (rsp.code == 1) {
                Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
                // Stores the session: the second argument is passed empty, and the nickname is
                // base-decoded before saving.
                updateUserInfo(
                        rsp.accountName,
                        "",
                        rsp.token,
                        rsp.isBind,
                        rsp.uid,
                        rsp.userType,
                        AF.baseDecode(rsp.nickname),
                        rsp.mobile);
                LJState.getInstance().setState(3);
                // userType must be an integer string here, otherwise parseInt throws
                // NumberFormatException.
                LJState.getInstance().setUtype(Integer.parseInt(rsp.userType));
                // Reports result code 1 to the SDK callback, then closes this screen.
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

    /**
     * Sends the given account and the already hashed password together with device info; the reply
     * is handled as a LoginRsp in onHttpRequestResult.
     */
    public void login(String accountname, String password) {
        LoginReq req = new LoginReq();
        req.UserId = accountname;
        req.Passwd = password;
        req.DeviceInfo = AF.phoneInfo(mAct);
        LoginRequestTask task = new LoginRequestTask(this);
        task.execute(req);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key, so the screen is left through the bar's back button, the
        // username-registration link or a successful login.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the last countdown started here, if any.
        if (timer != null) timer.cancel();
    }
}
