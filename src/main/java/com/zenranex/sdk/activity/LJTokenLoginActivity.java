/*
 * Shows the most recently logged-in saved account and logs it in again by sending its stored token
 * to the server for verification, or lets the user pick another saved account from a dialog.
 * onStart reloads mUserCollection from file, builds the adapter over it and takes the latest user,
 * whose token feeds verifyToken; choosing a row in the account dialog replaces both the token and
 * the shown name. The login and bind buttons both call verifyToken and differ only in LOGIN_TYPE,
 * which onHttpRequestResult reads to either close the screen or open LJBindActivity. An empty
 * name, the dialog's extra footer row and every failure code send the user to
 * LJCheckLoginActivity.
 */
package com.zenranex.sdk.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenranex.sdk.adapter.LJRecordAccountAdapter;
import com.zenranex.sdk.common.LJCallbackListener;
import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.common.LJState;
import com.zenranex.sdk.common.LJUserInfo;
import com.zenranex.sdk.server.HttpRequestResultListener;
import com.zenranex.sdk.server.VerifyTokenReq;
import com.zenranex.sdk.server.VerifyTokenRequestTask;
import com.zenranex.sdk.server.VerifyTokenRsq;
import com.zenranex.sdk.util.AF;

import java.util.ArrayList;

public class LJTokenLoginActivity extends LJBaseActivity implements HttpRequestResultListener
{
    /**
     * Rebuilt on every onStart over mUserCollection and set as the list adapter each time dialog()
     * opens the account picker.
     */
    private LJRecordAccountAdapter adapter;

    /**
     * List of saved users taken from mUserCollection; the item click handler indexes it by the
     * clicked list position.
     */
    private ArrayList<LJUserInfo> userDatas;

    private Button mBtnLogin;

    private Button mBtnBind;

    private TextView mUName;

    private LinearLayout mLayoutArr;

    /**
     * Latest logged-in user, or null when none is saved, in which case the name field and the
     * hidden bind button keep the state initView gave them.
     */
    private LJUserInfo mAutoUserInfo;

    private AlertDialog dialog;

    /**
     * Token sent by verifyToken: set from the latest user in onStart and replaced whenever another
     * account is picked in the dialog.
     */
    private String token;

    /**
     * Written by the clicked button just before verifyToken and read in onHttpRequestResult to
     * choose the screen after a successful login.
     */
    private int LOGIN_TYPE = VERIY_LOGIN;

    private static final int VERIY_LOGIN = 1;

    private static final int BIND_LOGIN = 2;

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout is looked up by name at run time through getResID instead of a generated
        // resource constant.
        setContentView(getResID("zenranex_token_login", "layout"));
        initView();
    }

    @Override
    protected void onStart ()
    {
        super.onStart();

        //初始化UserCollection（从文件中全部读入的信息init进去）
        mUserCollection.initFromFile(this);
        //adapter中传入的数据也是UserCollection，这个数据是需要更改或者添加内容的，所以在专门用initFromFile()更新
        adapter = new LJRecordAccountAdapter(mAct, mUserCollection);//这个UserCollection的内容会随着文件中读出的内容改变而改变

        userDatas = mUserCollection.getAllUser();

        mAutoUserInfo = mUserCollection.getLatestLoginUser();

        // Fills the name field, token and bind button from the latest user; with no saved user
        // none of them change.
        if (mAutoUserInfo != null)
        {
            mUName.setText(showAccountName(mAutoUserInfo.isBind,
                    mAutoUserInfo.mobile,
                    mAutoUserInfo.NickName,
                    mAutoUserInfo.accountName));
            token = mAutoUserInfo.token;
            System.out.println("--" + mAutoUserInfo.isBind);
            // The bind button is offered only for accounts whose isBind is false.
            if (mAutoUserInfo.isBind)
                mBtnBind.setVisibility(View.GONE);
            else
                mBtnBind.setVisibility(View.VISIBLE);
        }

    }

    @SuppressLint("NewApi")
    public void initView ()
    {
        // init登录按钮
        mBtnLogin = (Button) AF.$(getResID("lj_btn_login", "id"), mAct);
        mBtnBind = (Button) AF.$(getResID("lj_btn_bind", "id"), mAct);
        mLayoutArr = (LinearLayout) AF.$(getResID("lj_layout_down_arr", "id"), mAct);
        mUName = (TextView) AF.$(getResID("lj_et_username", "id"), mAct);

        // 默认没账号不显示
        mBtnBind.setVisibility(View.GONE);

        mBtnLogin.setOnClickListener(onClickListener);
        // Each view gets a fixed LJConstant id so the single onClickListener can tell the clicks
        // apart by switching on getId().
        mBtnLogin.setId(LJConstant.LJVIEWID_01);
        mBtnBind.setOnClickListener(onClickListener);
        mBtnBind.setId(LJConstant.LJVIEWID_02);
        mLayoutArr.setOnClickListener(onClickListener);
        mLayoutArr.setId(LJConstant.LJVIEWID_03);

    }

    // init监听器
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick (View v)
        {
            switch (v.getId())
            {
                case LJConstant.LJVIEWID_01:
                    // LOGIN_TYPE has to be set before the request starts, because the reply
                    // handler reads it to decide between finishing and opening the bind screen.
                    LOGIN_TYPE = VERIY_LOGIN;
                    verifyToken();
                    break;

                case LJConstant.LJVIEWID_02:
                    LOGIN_TYPE = BIND_LOGIN;
                    verifyToken();
                    break;
                case LJConstant.LJVIEWID_03:
                    dialog();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 屏蔽返回键
     */
    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event)
    {
        // Returning true consumes the back key, so the screen can only be left through one of its
        // own buttons or dialogs.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            return true;
        }

        return super.onKeyDown(keyCode, event);

    }

    /**
     * 验证token登录
     */
    public void verifyToken ()
    {
        // An empty name means no account is selected, so there is no token to verify and the user
        // is sent to LJCheckLoginActivity instead.
        if ("".equals(mUName.getText().toString()))
        {
            mAct.startActivity(new Intent(mAct, LJCheckLoginActivity.class));
            mAct.finish();
        }
        else
        {
            VerifyTokenReq tokenReq = new VerifyTokenReq();
            tokenReq.token = token;
            tokenReq.mobile = AF.phoneInfo(mAct);
            VerifyTokenRequestTask task = new VerifyTokenRequestTask(this); // 把this传入,才能达到回调目的
            // The request runs asynchronously and its reply comes back through
            // onHttpRequestResult, which dismisses the progress dialog shown on the next line.
            task.execute(tokenReq);
            showProgressDialog();
        }

    }

    @Override
    public void onHttpRequestResult (Object result)
    {

        // Dismisses before the type check, so the progress dialog also closes when the reply is
        // not a VerifyTokenRsq.
        dismissProgressDialog();
        if (!(result instanceof VerifyTokenRsq)) return;
        VerifyTokenRsq rsp = (VerifyTokenRsq) result;
        if (rsp.code == 1)
        {// 1.-成功

            Toast.makeText(LJTokenLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
            // On success the returned account, token, bind flag, uid, user type, nickname and
            // mobile are saved through updateUserInfo before the login callback fires.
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
            // A plain login just closes the screen; a login started by the bind button continues
            // to LJBindActivity.
            if (LOGIN_TYPE == VERIY_LOGIN)
            {
                mAct.finish();
            }
            else if (LOGIN_TYPE == BIND_LOGIN)
            {
                mAct.startActivity(new Intent(mAct, LJBindActivity.class));
                mAct.finish();
            }

        }
        else
        {// 2+
            // Codes 2, 3, 5 and 6 get their own message and any other code a generic one; whatever
            // the code, the user then goes to LJCheckLoginActivity.
            if (rsp.code == 2)
            {
                Toast.makeText(LJTokenLoginActivity.this, "appid不存在", Toast.LENGTH_SHORT).show();
            }
            else if (rsp.code == 3)
            {
                Toast.makeText(LJTokenLoginActivity.this, "签名错误", Toast.LENGTH_SHORT).show();
            }
            else if (rsp.code == 5)
            {
                Toast.makeText(LJTokenLoginActivity.this, "token不存在", Toast.LENGTH_SHORT).show();
            }
            else if (rsp.code == 6)
            {
                Toast.makeText(LJTokenLoginActivity.this, "token已过期", Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(LJTokenLoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
            }
            mAct.startActivity(new Intent(mAct, LJCheckLoginActivity.class));
            mAct.finish();
        }

    }

    /**
     * Builds the modal account picker: the saved-account list, an extra footer row for logging in
     * another way, and an OK button; it cannot be closed by back or an outside touch.
     */
    private void dialog ()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mAct);
        View mView = getLayoutInflater().inflate(getResID("zenranex_accountname_listview", "layout"), null);
        View otherView = getLayoutInflater().inflate(getResID("zenranex_add_item", "layout"), null);
        // The footer row closes the picker and goes to LJCheckLoginActivity to sign in with a
        // different account.
        otherView.findViewById(getResID("lj_other_item", "id")).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick (View v)
                    {
                        System.out.println("click");
                        dialog.dismiss();
                        mAct.startActivity(new Intent(mAct, LJCheckLoginActivity.class));
                        mAct.finish();
                    }
                });
        ListView mListView = (ListView) mView.findViewById(getResID("lj_accountname_listview", "id"));

        // The footer is added before setAdapter, as older Android releases require for ListView.
        mListView.addFooterView(otherView);

        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(itemClickListener);
        builder.setView(mView);
        builder.setTitle("已登录账号");
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick (DialogInterface dialog, int which)
            {
                dialog.dismiss();
                // OK leaves for LJCheckLoginActivity only when the saved list exists and is empty;
                // otherwise it just closes the picker.
                if (userDatas != null && userDatas.size() == 0)
                {
                    mAct.startActivity(new Intent(mAct, LJCheckLoginActivity.class));
                    mAct.finish();
                }
            }
        });
        // Kept in a field so the footer and item click listeners can dismiss the dialog later.
        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick (AdapterView<?> parent, View view, int position, long id)
        {
            // Switches the screen to the clicked account: name text, token for the next
            // verifyToken and bind button visibility; the picker closes either way.
            if (userDatas != null)
            {
                LJUserInfo info = userDatas.get(position);
                mUName.setText(showAccountName(info.isBind, info.mobile, info.NickName, info.accountName));
                token = info.token;
                if (info.isBind)
                    mBtnBind.setVisibility(View.GONE);
                else
                    mBtnBind.setVisibility(View.VISIBLE);
            }
            dialog.dismiss();

        }
    };

}
