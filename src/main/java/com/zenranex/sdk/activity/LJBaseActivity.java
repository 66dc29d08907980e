/*
 * Base activity for the SDK screens. On creation it hides the title bar, records the device IP and
 * MAC in GlobalData and loads the "lj_user_data" preferences into an in-memory map. getUserData
 * and setUserData work only on that map until updateUserData writes every entry back as a string.
 * updateUserInfo does this for a fresh login and also saves the account into the LJUserCollection
 * file, which onStart reloads each time the screen becomes visible. It also provides shared
 * top-bar wiring, a progress dialog, account-name display rules and an outside-touch workaround
 * for API levels below 11.
 */
package com.zenranex.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenranex.sdk.common.GlobalData;
import com.zenranex.sdk.common.LJUserCollection;
import com.zenranex.sdk.common.LJUserInfo;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.AppUtils;
import com.zenranex.sdk.util.ProgressUtils;
import com.zenranex.sdk.util.ResourceUtils;

import java.util.Iterator;
import java.util.Map;

@SuppressLint("NewApi")
public class LJBaseActivity extends Activity {
	private boolean isDialogShowing = false;

	protected ProgressDialog pd;

	public boolean VERSIONSDK = true;

	protected LJBaseActivity mAct;

	public LJUserCollection mUserCollection = new LJUserCollection();

	// top bar
	protected Button mBarLeftBtn;
	protected Button mBarRightBtn;
	protected TextView mBarCenterTV;

	protected Button leftBtn;
	protected TextView leftView;
	protected LinearLayout mLeftLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before any content is set, so it runs ahead of
		// super.onCreate and before any setContentView call in a subclass.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		GlobalData.getInstance().setIp(AppUtils.getIP(this));
		GlobalData.getInstance().setMac(AppUtils.getMacAddress(this));
		mAct = this;
		// setVersion must run before setFinishOnTouchOutside, because that method only acts when
		// VERSIONSDK is true.
		setVersion();
		getWindow().setFormat(PixelFormat.RGBA_8888);
		// mUserDatas stays null until this runs, so every getUserData or setUserData call depends
		// on onCreate having reached this point.
		initUserData();
		setFinishOnTouchOutside();
	}

	private void setVersion() {
		// The legacy SDK string is parsed to an int, and API level 11 is the threshold that
		// decides which outside-touch handling applies.
		if (Integer.valueOf(Build.VERSION.SDK) >= 11) {
			VERSIONSDK = true;
		} else {
			VERSIONSDK = false;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The collection is reloaded from its file on every start, so changes another screen saved
		// before returning are picked up.
		mUserCollection.initFromFile(mAct);
	}

	public void updateUserInfo(String name, String pwd, String token,
			int isbind, String uid, String userType, String nickName,
			String mobile) {
		LJUserInfo mAutoUserInfo = new LJUserInfo();
		// The account name is lowercased here and again for the preference, so both stores hold
		// the same spelling.
		mAutoUserInfo.accountName = name.toLowerCase();
		mAutoUserInfo.Passwd = pwd;
		// Only the value 1 counts as bound; 0 or any other number stores false.
		mAutoUserInfo.isBind = isbind == 1 ? true : false;
		mAutoUserInfo.LatestLogin = true;
		mAutoUserInfo.accountId = uid;
		mAutoUserInfo.userType = userType;
		mAutoUserInfo.NickName = nickName;
		mAutoUserInfo.token = token;
		mAutoUserInfo.mobile = mobile;

		// 保存用户信息
		mUserCollection.addAllUser(mAutoUserInfo);
		// The collection file is written first; the preference keys below are only staged in the
		// map until updateUserData runs.
		mUserCollection.saveToFile(mAct);

		// 保存用户数据
		setUserData("lj_accountname", name.toLowerCase());
		setUserData("lj_token", token);
		setUserData("lj_isbind", isbind);
		setUserData("lj_uid", uid);
		setUserData("lj_password", pwd);
		setUserData("lj_nickname", nickName);
		setUserData("lj_usertype", userType);
		setUserData("lj_mobile", mobile);
		// This writes the whole cached map, not only the eight keys set above.
		updateUserData();
	}

	// 初始化标题
	public void initBarTitle() {
		// Views are looked up by resource name at run time, so this must be called after a layout
		// containing these ids has been set.
		mBarLeftBtn = (Button) (AF.$(ResourceUtils.getResID(this, "lj_bar_left_button", "id"), mAct));
		mBarRightBtn = (Button) (AF.$(
				ResourceUtils.getResID(this, "lj_bar_right_button", "id"), mAct));
		mBarCenterTV = (TextView) (AF.$(
				ResourceUtils.getResID(this, "lj_bar_center_textview", "id"), mAct));
	}

	// 顶部标题初始化
	public void initTopTitle() {
		mLeftLayout = (LinearLayout) AF.$(
				getResID("lj_left_layout", "id"), mAct);
		leftBtn = (Button) AF.$(
				getResID("lj_left_img", "id"), mAct);
		leftView = (TextView) AF.$(
				getResID("lj_left_text", "id"), mAct);
	}

	// 顶部监听
	public void initTopListener() {
		// The listener consumes every event by returning true. A press shows the selected icon and
		// text colour, and the release restores the normal look and closes the screen.
		mLeftLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					leftBtn.setBackgroundResource(getResID(
							"lj_icon_back_select", "drawable"));
					leftView.setTextColor(getResources().getColor(
							getResID("lj_textcolor_select",
									"color")));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					leftBtn.setBackgroundResource(getResID(
							"lj_icon_back_normal", "drawable"));
					leftView.setTextColor(getResources().getColor(
							getResID("lj_textcolor_normal",
									"color")));
					finish();
				}
				return true;
			}
		});
	}

	/**
	 * At most one dialog is created: a new one appears only when pd is null and no dialog is
	 * flagged as showing. The flag is set even when nothing new was shown.
	 */
	public void showProgressDialog() {
		if (pd == null) {
			if (!isDialogShowing) {
				pd = ProgressUtils.show(
						mAct,
						pd,
						ResourceUtils.getResID(this, "lj_dialog_title",
								"string"),
						ResourceUtils.getResID(this, "lj_dialog_message",
								"string"));
			}
		}
		isDialogShowing = true;
	}

	/**
	 * Clearing both pd and the flag lets the next showProgressDialog create a new dialog.
	 */
	public void dismissProgressDialog() {
		ProgressUtils.dismiss(pd);
		pd = null;
		isDialogShowing = false;
	}

	/**************************************************************************** 数据存储 ****************************************************************************/

	private Map<String, Object> mUserDatas;

	public void initUserData() {
		SharedPreferences preferences = getSharedPreferences(
				"lj_user_data", MODE_PRIVATE);
		@SuppressWarnings("unchecked")
		Map<String, Object> datas = (Map<String, Object>) preferences.getAll();
		mUserDatas = datas;
	}

	public String getUserData(String key) {
		return getUserData(key, "");
	}

	/**
	 * A stored empty string is treated as absent. For example, "lj_mobile" stored as "" returns
	 * defValue.
	 */
	public String getUserData(String key, String defValue) {
		Object tempObject = mUserDatas.get(key);
		if (tempObject != null) {
			String value = tempObject.toString();
			if (value.length() != 0) {
				defValue = value;
			}
		}
		return defValue;
	}

	public void setUserData(String key, float value) {
		mUserDatas.put(key, value);
	}

	public void setUserData(String key, int value) {
		mUserDatas.put(key, value);
	}

	public void setUserData(String key, String value) {
		mUserDatas.put(key, value);
	}

	public void setUserData(String key, boolean value) {
		mUserDatas.put(key, value);
	}

	public void updateUserData() {
		SharedPreferences preferences = getSharedPreferences(
				"lj_user_data", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		Iterator<Map.Entry<String, Object>> iterator = mUserDatas.entrySet()
				.iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, Object> entry = iterator.next();
			// Every value is written with putString, so an int isbind of 1 reads back as "1" after
			// a reload, which getAccountNameForSharedPreferences parses.
			editor.putString(entry.getKey(), entry.getValue().toString());
		}
		editor.commit();
	}

	/**************************************************************************** 逻辑处理 ****************************************************************************/

	public boolean isPromtBind(String tmpString, String timeStr,
			String account, String accountname) {
		// The method returns false only when the two account strings are equal, tmpString is
		// non-empty and AF.timeStamp(timeStr, tmpString) returns true; any other outcome returns
		// true.
		boolean temp = false;
		if (!account.equals(accountname)) {
			temp = true;
		} else if (tmpString.equals("")) {
			temp = true;
		} else if (!AF.timeStamp(timeStr, tmpString)) {
			temp = true;
		}
		return temp;
	}

	public String showAccountName(boolean isBind, String mobile,
			String nickName, String accountName) {
		// In this variant a bound account shows the mobile value even when that value is empty.
		String temp = accountName;
		if (isBind) {
			temp = mobile;
		}
		return temp;
	}

	public String showAccountName(boolean isBind, String mobile,
			String accountName) {
		String temp = accountName;
		// Both conditions must hold: the account is bound and the mobile value is non-empty.
		if (isBind && !"".equals(mobile)) {
			temp = mobile;
		}
		return temp;
	}

	public String showAccountName(int isBind, String mobile, String nickName,
			String accountName) {
		String temp = accountName;
		if (isBind == 1 && !"".equals(mobile)) {
			temp = mobile;
		}
		return temp;
	}

	public String getAccountNameForSharedPreferences() {
		// The stored bind flag drives the choice. If "lj_isbind" is missing or empty, bind is 0
		// and the account name is shown; if it is "1" and the mobile value is non-empty, the
		// mobile is shown. A non-numeric value makes parseInt throw.
		String tmp = getUserData("lj_isbind");
		int bind = 0;
		if ("".equals(tmp)) {
			bind = 0;
		} else {
			bind = Integer.parseInt(tmp);
		}
		return showAccountName(bind, getUserData("lj_mobile"),
				getUserData("lj_nickname"), getUserData("lj_accountname"));
	}

	// 版本兼容性

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// This runs only below API 11: a down event outside the window is consumed here, so super
		// never receives it.
		if (!VERSIONSDK && event.getAction() == MotionEvent.ACTION_DOWN) {
			if (isOutOfBounds(this, event)) {
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	public boolean isOutOfBounds(Activity act, MotionEvent event) {
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		// The slop widens the bounds on every side. With a slop of 10, x = -5 counts as inside and
		// x = -11 counts as outside.
		final int slop = ViewConfiguration.get(act).getScaledWindowTouchSlop();
		final View decorView = act.getWindow().getDecorView();
		return (x < -slop) || (y < -slop)
				|| (x > (decorView.getWidth() + slop))
				|| (y > (decorView.getHeight() + slop));
	}

	public void setFinishOnTouchOutside() {
		if (VERSIONSDK) {
			// The setFinishOnTouchOutside(boolean) overload exists only from API 11, which is why
			// it sits behind the VERSIONSDK check.
			setFinishOnTouchOutside(false);
		}
	}

	public int getResID(String name, String defType) {
		// getIdentifier returns 0 when no resource with that name and type exists in the app
		// package.
		return getResources().getIdentifier(name, defType, getPackageName());
	}

}
