/*
 * Lets a logged-in user set a new password with an SMS code sent to the phone bound to the stored
 * account. The account name and bound mobile come from saved user data. The get-code button sends
 * a code request and starts a countdown, and the submit button sends the code with the MD5 of the
 * new password. Both replies return through onHttpRequestResult, which tells them apart by type,
 * and a successful reset blanks the saved password before closing.
 */
package com.zenranex.sdk.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenranex.sdk.common.LJButtonCountTimer;
import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.server.BaseRsq;
import com.zenranex.sdk.server.FindPassReq;
import com.zenranex.sdk.server.FindRequestTask;
import com.zenranex.sdk.server.FindVerifyCodeReq;
import com.zenranex.sdk.server.FindVerifyCodeRequestTask;
import com.zenranex.sdk.server.HttpRequestResultListener;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.MD5;

/**
 *
 * 修改密码界面
 *
 */
public class LJResetPasswordActivity extends LJBaseActivity implements HttpRequestResultListener {

    private TextView tvAccountName;

    private TextView tvBindLabel;

    private Button mBtnGetCode;

    private Button mBtnSendCode;

    private EditText mCode;

    private EditText mPwd;

    private ImageView mImageShowPw;

    /**
     * getVerifyCode clears it just before changeButtonState reads it, so each tap on the get-code
     * button starts a new countdown.
     */
    private boolean flag = false; // 为true时不启动倒计时

    /**
     * Holds the latest countdown so onDestroy can cancel it.
     */
    private LJButtonCountTimer timer = null;

    private RelativeLayout mLayoutPW;

    private boolean isShowPW = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResID("zenranex_update_pwd", "layout"));
        initView();
    }

    public void initView() {

        // Title bar set up by base-class helpers; leftView carries the screen title.
        initTopTitle();
        initTopListener();
        leftView.setText("修改密码");

        tvAccountName = (TextView) AF.$(getResID("lj_accountname", "id"), mAct);

        tvBindLabel = (TextView) AF.$(getResID("lj_bind_label", "id"), mAct);

        mBtnGetCode = (Button) AF.$(getResID("lj_btn_getcode", "id"), mAct);

        mBtnSendCode = (Button) AF.$(getResID("lj_binding_option", "id"), mAct);

        mCode = (EditText) AF.$(getResID("lj_code", "id"), mAct);

        mPwd = (EditText) AF.$(getResID("lj_pwd", "id"), mAct);

        mImageShowPw = (ImageView) AF.$(getResID("lj_imageview_pw_check", "id"), mAct);

        mLayoutPW = (RelativeLayout) AF.$(getResID("lj_check_layout", "id"), mAct);

        tvAccountName.setText(getUserData("lj_accountname"));

        String str = getUserData("lj_mobile");

        // Only an 11-character number is masked and shown, keeping the first 3 and last 4
        // characters, e.g. 12345678901 becomes 123****8901; any other length leaves the label as
        // the layout defines it.
        if (str.length() == 11) {
            tvBindLabel.setText("已绑定手机号" + str.substring(0, 3) + "****"
                    + str.substring(7));
        }

        // Ids replaced by LJConstant values so the shared listener's switch can use constant case
        // labels.
        mBtnGetCode.setId(LJConstant.LJVIEWID_01);
        mBtnSendCode.setId(LJConstant.LJVIEWID_02);
        mLayoutPW.setId(LJConstant.LJVIEWID_03);

        mBtnGetCode.setOnClickListener(onClickListener);
        mBtnSendCode.setOnClickListener(onClickListener);
        mLayoutPW.setOnClickListener(onClickListener);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case LJConstant.LJVIEWID_01:
                // Request first, countdown second; the countdown does not wait for the server
                // reply.
                getVerifyCode();
                changeButtonState();
                break;
            case LJConstant.LJVIEWID_02:
                resetPwd();
                break;
            case LJConstant.LJVIEWID_03://显示密码
                // Swaps between hidden and visible password input and puts the caret back at the
                // end of the text.
                if (isShowPW) {
                    mImageShowPw.setVisibility(View.INVISIBLE);
                    mPwd.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Selection.setSelection(mPwd.getText(), mPwd.getText().length());
                    isShowPW = false;
                } else {
                    mImageShowPw.setVisibility(View.VISIBLE);
                    mPwd.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Selection.setSelection(mPwd.getText(), mPwd.getText().length());
                    isShowPW = true;
                }
                break;
            default:
                break;
            }
        }
    };

    // 改变获取验证码按钮状态
    private void changeButtonState() {
        if (!flag) {

            timer = new LJButtonCountTimer(mAct, 60000, 1000,
                    mBtnGetCode);
            timer.start();
        }
    }

    /**
     * get verify code
     */
    private void getVerifyCode() {
        flag = false;
        FindVerifyCodeReq req = new FindVerifyCodeReq();
        // Account and bound phone come from saved user data, not from any input on this screen.
        req.accountname = getUserData("lj_accountname");
        req.bind = getUserData("lj_mobile");

        FindVerifyCodeRequestTask task = new FindVerifyCodeRequestTask(this);
        task.execute(req);
    }

    private void resetPwd() {
        String code = mCode.getText().toString();
        String password = mPwd.getText().toString();

        // The code must be exactly 6 characters and the password 6 to 16 characters inclusive; the
        // first failing check shows its toast and nothing is sent.
        if (code.length() != 6) {
            AF.toast("请输入有效的6位数字验证码", mAct);
        } else if (password.length() < 6 || password.length() > 16) {
            AF.toast("密码只能是6-16位的字符", mAct);
        } else {
            FindPassReq req = new FindPassReq();
            req.accountname = getUserData("lj_accountname");
            req.bind = getUserData("lj_mobile");
            req.randomnum = code;
            // The new password is sent only as its MD5 hash.
            req.newpassword = MD5.getMD5(password);
            FindRequestTask task = new FindRequestTask(this);
            task.execute(req);

            showProgressDialog();
        }
    }

    @Override
    public void onHttpRequestResult(Object rsp) {
        // Called for both replies, although a dialog is shown only for the reset request.
        dismissProgressDialog();
        // Code-request replies arrive as BaseRsq objects; anything else is taken as the reset
        // reply, turned into a string and parsed into a fresh BaseRsq.
        if (rsp instanceof BaseRsq) {
            BaseRsq rs = (BaseRsq) rsp;
            if (rs.code == 1) {
                AF.toast("获取验证码成功", mAct);
            } else if (rs.code == 5) {
                AF.toast("账户名不存在", mAct);
            } else if (rs.code == 6) {// 手机号不绑定该账户名
                AF.toast("账户名未绑定", mAct);
            } else if (rs.code == 7) {// 提交的绑定号码不一致
                AF.toast("提交的绑定号码与数据库中的不一致", mAct);
            } else {
                AF.toast("错误代码:" + rs.code, mAct);
            }

        } else {
            BaseRsq rs = new BaseRsq();
            rs.parse(rsp.toString());
            if (rs.code == 1) {

                // On success the stored password is blanked both in the current user data and in
                // the saved user collection, and the collection is written to file before the
                // screen closes.
                setUserData("lj_password", "");
                updateUserData();
                mUserCollection.updateUserById(getUserData("lj_accountname"), "");
                mUserCollection.saveToFile(mAct);

                AF.toast("密码修改成功", mAct);
                mAct.finish();
            } else if (rs.code == 5) {// 验证码不存在
                AF.toast("验证码不存在", mAct);
            } else if (rs.code == 6) {// 验证码过期
                AF.toast("验证码过期", mAct);
            } else if (rs.code == 7) {// 请求的账号不存在
                AF.toast("账号不存在", mAct);
            } else if (rs.code == 8) {// 账号未绑定
                AF.toast("账号未绑定", mAct);
            } else {
                AF.toast("密码修改失败", mAct);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the last countdown started here, if any.
        if (timer != null) timer.cancel();
    }
}
