/*
 * Singleton front end that checks the shared LJState before starting the init, login, pay and
 * logout flows, and reads the logged-in user's data back from the lj_user_data SharedPreferences.
 * Each entry point stores its Context in mContext, which the getters and recycle() depend on:
 * without a context they return empty strings or do nothing. Each entry point registers the
 * caller's listener with LJCallbackListener before starting its flow, and results go back through
 * LJCallbackListener's finish methods, as pay and logout do here. The state checks use bare
 * numbers: isInitSuccess accepts 1, isLoginSuccess and pay accept 3, and login refuses 0 and 2.
 */
package com.zenranex.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.zenranex.sdk.activity.LJCheckLoginActivity;
import com.zenranex.sdk.activity.LJTokenLoginActivity;
import com.zenranex.sdk.common.AppInfo;
import com.zenranex.sdk.common.CoinInfo;
import com.zenranex.sdk.common.GlobalData;
import com.zenranex.sdk.common.LJCallbackListener;
import com.zenranex.sdk.common.LJState;
import com.zenranex.sdk.common.LJUserCollection;
import com.zenranex.sdk.common.LJWindowManager;
import com.zenranex.sdk.common.OnInitCompleteListener;
import com.zenranex.sdk.common.OnLoginCompleteListener;
import com.zenranex.sdk.common.OnLogoutCompleteListener;
import com.zenranex.sdk.common.OnPayCompleteListener;
import com.zenranex.sdk.common.OrderInfo;
import com.zenranex.sdk.server.HttpRequestResultListener;
import com.zenranex.sdk.server.LJStartInit;
import com.zenranex.sdk.server.LogoutRequestTask;
import com.zenranex.sdk.server.LogoutRsq;
import com.zenranex.sdk.server.StartOrder;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.ProgressUtils;

public class Locojoyplatform {
	/**
	 * Created lazily by getInstance, which is synchronized so that concurrent first calls share
	 * one instance.
	 */
	private static Locojoyplatform mPlatform = null;
	/**
	 * Last context passed to any entry point; the getters read preferences through it.
	 */
	private Context mContext;

	/**
	 * 获取Locojoyplatform对象
	 * 
	 * @return
	 */
	public static synchronized Locojoyplatform getInstance() {
		if (mPlatform == null) {
			mPlatform = new Locojoyplatform();
		}
		return mPlatform;
	}

	/**
	 * 初始化SDK
	 * 
	 * @param context
	 *            上下文
	 * @param mAppInfo
	 *            应用信息
	 * @param mOnInitCompleteListener
	 *            初始化完成事件回调
	 */
	public void initial(Context context, AppInfo mAppInfo,
			OnInitCompleteListener mOnInitCompleteListener) {
		// Must be set before recycle(), which clears the global state only when a context exists.
		// The app id and key are stored after recycle, so destroying GlobalData does not wipe
		// them.
		mContext = context;
		recycle();
		GlobalData.getInstance().setAppId(mAppInfo.getAppId());
		GlobalData.getInstance().setAppKey(mAppInfo.getAppKey());

		// Registered before LJStartInit starts, so the completion has a listener to reach.
		LJCallbackListener.setInitCompleteListener(mOnInitCompleteListener);

		LJStartInit startInit = new LJStartInit(context);
		startInit.doSDKInit(context);
	}

	/**
	 * 登录SDK
	 * 
	 * @param context
	 *            上下文
	 * @param mOnLoginCompleteListener
	 *            登录完成事件回调
	 */
	public void login(Context context,
			OnLoginCompleteListener mOnLoginCompleteListener) {
		mContext = context;
		LJCallbackListener.setLoginCompleteListener(mOnLoginCompleteListener);
		int flag = LJState.getInstance().getState();
		// State 0 or 2 shows the not-initialised toast; any other state, including 1 and 3,
		// continues.
		if (flag != 0 && flag != 2) {
			if (!AF.isNetWorkConnected(context)) {
				AF.toast("网络连接错误", context);
			} else {
				// Loads the saved users from storage; getToken below reads preferences through the
				// mContext set at the top of this method.
				LJUserCollection mUserCollection = new LJUserCollection();
				mUserCollection.initFromFile(context);

				// a saved user with a stored token goes through token login
				if (mUserCollection.getAllUser().size() > 0
						&& !"".equals(this.getToken())) {
					Intent mTIntent = new Intent(context,
							LJTokenLoginActivity.class);
					context.startActivity(mTIntent);
				} else {
					Intent mLIntent = new Intent(context,
							LJCheckLoginActivity.class);
					context.startActivity(mLIntent);
				}
			}
		} else {
			AF.toast("Zenranex SDK未初始化，请先初始化！", context);
		}
	}

	/**
	 * 支付
	 * 
	 * @param context
	 *            上下文
	 * @param unitID
	 *            产品ID
	 * @param pExtraData
	 *            自定义数据
	 * @param mOnPayCompleteListener
	 *            支付完成事件回调
	 */
	public void pay(Context context, String unitID, String pExtraData,
			OnPayCompleteListener mOnPayCompleteListener) {
		mContext = context;
		LJCallbackListener.setPayCompleteListener(mOnPayCompleteListener);
		// Only state 3, the value isLoginSuccess checks, may pay. Other states and a network
		// failure report code 0 to the pay listener.
		if (LJState.getInstance().getState() != 3) {
			LJCallbackListener.finishPayProcess(0);
			AF.toast("Zenranex SDK没有登入", mContext);
		} else if (!AF.isNetWorkConnected(context)) {
			LJCallbackListener.finishPayProcess(0);
			AF.toast("网络连接错误", context);
		} else {
			// 进行Base64编码
			String payExtra = AF.baseEncode(pExtraData);
			// context must be an Activity here or the cast throws; StartOrder carries the
			// Base64-encoded extra data along with the unit ID.
			StartOrder startOrder = new StartOrder((Activity) context, unitID, payExtra,
					1);
			startOrder.loadCoin();
		}
	}

	/**
	 * 显示SDK通用悬浮窗
	 * 
	 * @param ctx
	 *            上下文，用于构建WindowManager
	 */
	public void showFloatWindow(Activity ctx) {
		// Shown only when GlobalData's show-float flag is set; dismissFlotWindow uses the same
		// gate.
		if (GlobalData.getInstance().isShowFloat()) {
			LJWindowManager.getInstance().createFloatView(ctx);
		}
	}

	/**
	 * 隐藏SDK通用悬浮窗
	 */
	public void dismissFlotWindow() {
		if (GlobalData.getInstance().isShowFloat()) {
			LJWindowManager.getInstance().dismissFloatView();
		}
	}

	/**
	 * 判断SDK通用悬浮窗是否显示
	 * 
	 * @return 显示为true ，否则为false
	 */
	public boolean floatWindowIsShow() {
		// Reports the window manager's state directly, without the isShowFloat check that the show
		// and dismiss methods use.
		return LJWindowManager.getInstance().isShow();
	}

	/**
	 * 获取登录后的token
	 * 
	 * @return 返回token
	 */
	public String getToken() {
		// Returns an empty string when no context has been stored yet or no token was saved; login
		// relies on this to choose the check-login screen.
		if (mContext != null)
			return mContext.getSharedPreferences(
					"lj_user_data", Context.MODE_PRIVATE)
					.getString("lj_token", "");
		return "";
	}

	/**
	 * 获取登录后的用户ID
	 * 
	 * @return 返回UID
	 */
	public String getUid() {
		if (mContext != null)
			return mContext.getSharedPreferences(
					"lj_user_data", Context.MODE_PRIVATE)
					.getString("lj_uid", "");
		return "";
	}

	/**
	 * 获取登录后的用户昵称
	 * 
	 * @return 返回NickName
	 */
	public String getNickName() {
		if (mContext != null)
			return mContext.getSharedPreferences(
					"lj_user_data", Context.MODE_PRIVATE)
					.getString("lj_nickname", "");
		return "";
	}

	/**
	 * Same lookup as the getters above, for the lj_accountname key.
	 */
	public String getAccountName() {
		if (mContext != null)
			return mContext.getSharedPreferences(
					"lj_user_data", Context.MODE_PRIVATE)
					.getString("lj_accountname", "");
		return "";
	}

	/**
	 * 销毁全局变量
	 */
	public void recycle() {
		// Does nothing until some entry point has stored a context.
		if (mContext != null) {
			GlobalData.getInstance().destory();
			LJState.getInstance().destory();
			CoinInfo.getInstance().destory();
		}
	}

	/**
	 * Held in a field so the logout result callback can dismiss it.
	 */
	private ProgressDialog pd = null;

	/*
	 * 
	 * 注销LocoJoy 
	 */
	public void logout(Context ctx,String token,final OnLogoutCompleteListener listener) {
		// Shows a progress dialog, sends the token through a LogoutRequestTask, and dismisses the
		// dialog when the result arrives. Code 1 clears the global state first, and the code is
		// then passed to the listener whatever its value; a result that is not a LogoutRsq reaches
		// no listener.
		pd = ProgressUtils.show(ctx, "提示", "正在加载中，请稍后....");
		LJCallbackListener.setLogoutCompleteListener(listener);
		
		LogoutRequestTask task = new LogoutRequestTask(
				new HttpRequestResultListener() {
					@Override
					public void onHttpRequestResult(Object result) {
						if (pd != null && pd.isShowing()) {
							pd.dismiss();
						}
						if (result instanceof LogoutRsq) {
							LogoutRsq rsq = (LogoutRsq) result;
							if (rsq.code == 1) {
								// 如果成功，销毁之前保留的全局变量
								Locojoyplatform.getInstance().recycle();
							}
							LJCallbackListener.finishLogoutProcess(rsq.code);
						}
					}
				});
		task.execute(token);
	}
	
	public String getOrderNo() {
		return OrderInfo.getInstance().getOrderNo();
	}
	
	public String getProductId(){
		return OrderInfo.getInstance().getProductId();
	}
	/**
	 * True only for state 1, so it returns false in state 3, the state isLoginSuccess accepts.
	 */
	public boolean isInitSuccess(){
		int flag = LJState.getInstance().getState();
		if(flag==1){
			return true;
		}else{
			return false;
		}
	}
	public boolean isLoginSuccess(){
		int flag = LJState.getInstance().getState();
		if(flag==3){
			return true;
		}else{
			return false;
		}
	}
}
