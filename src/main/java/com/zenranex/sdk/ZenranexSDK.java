/*
 * Adapts the BaseZenranexSDK entry points to Locojoyplatform. init reads a JSON config and starts
 * platform init, and login, logout and pay start the matching platform flows. Each completion flag
 * is turned into a call on the listeners passed to the constructor, and a flag of 1 means success
 * in every callback here. The token from the last successful login is kept in a field and reused
 * by logout.
 */
package com.zenranex.sdk;

import android.app.Activity;
import android.util.Log;

import com.zenranex.sdk.common.AppInfo;
import com.zenranex.sdk.common.OnInitCompleteListener;
import com.zenranex.sdk.common.OnLoginCompleteListener;
import com.zenranex.sdk.common.OnLogoutCompleteListener;
import com.zenranex.sdk.common.OnPayCompleteListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Zenranex channel adapter that passes BaseZenranexSDK calls to Locojoyplatform.
 */
public class ZenranexSDK extends BaseZenranexSDK {
	/**
	 * Cached after a successful login for use by logout; empty until then.
	 */
	private String token = "";

	public ZenranexSDK(InitListener initListener, UserListener userListener,
			PayListener payListener, ExitListener exitListener) {
		super(initListener, userListener, payListener, exitListener);
		CHANNEL = "zenranex";
	}

	@Override
	public void init(Activity ctx, Object params) {
		super.init(ctx, params);
		try {
			// All six keys must be present: getString throws on a missing one, the exception is
			// only printed, and then platform init never starts and the init listener is never
			// called.
			String conf = readConf(ctx);
			Log.d(TAG, "init, conf: " + conf);

			JSONObject gameData = new JSONObject(conf);
			ld_game_id = gameData.getString("ld_game_id");
			ld_game_key = gameData.getString("ld_game_key");
			app_id = gameData.getString("app_id");
			app_key = gameData.getString("app_key");
			login_verify_url = gameData.getString("login_verify_url");
			pay_request_url = gameData.getString("pay_request_url");

			AppInfo appInfo = new AppInfo();
			appInfo.setAppId(app_id);
			appInfo.setAppKey(app_key);
			Locojoyplatform
					.getInstance()
					.initial(ctx,
							appInfo,
							new OnInitCompleteListener() {
								@Override
								protected void onComplete(int ljFlag) {
									// Only success is reported; any other flag leaves the init
									// listener uncalled.
									if (ljFlag == 1) {
										Log.d(TAG, "init success");
										mInitListener.onInitSuccess(null);
									}
								}
							});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void login(Activity ctx, Object params) {
		super.login(ctx, params);
		Locojoyplatform.getInstance().login(ctx,
				new OnLoginCompleteListener() {
					@Override
					protected void onComplete(int ljFlag) {
						if (ljFlag == 1) {
							Log.d(TAG, "login success");
							// Kept for logout; the uid, nickname and token are then handed to the
							// inherited doLoginVerify with two empty trailing arguments.
							token = Locojoyplatform.getInstance().getToken();
							doLoginVerify(
									Locojoyplatform.getInstance().getUid(),
									Locojoyplatform.getInstance()
											.getNickName(), Locojoyplatform
											.getInstance().getToken(), "", "");
						} else {
							Log.d(TAG, "login fail");
							mUserListener.onLoginFailed(null);
						}
					}
				});
	}

	@Override
	public void logout(Activity ctx, Object params) {
		Log.d(TAG, "logout");
		// Uses the token cached at login; the user listener hears only a flag of 1, so a failed
		// logout produces no callback here.
		Locojoyplatform.getInstance().logout(ctx, token,
				new OnLogoutCompleteListener() {
					@Override
					protected void onComplete(int ljFlag) {
						if (ljFlag == 1) {
							mUserListener.onLogout(null);
						}
					}
				});
	}

	@Override
	public void onResume(Activity ctx) {
		Log.d(TAG, "onResume");
		Locojoyplatform.getInstance().showFloatWindow(ctx);
	}

	@Override
	public void onPause(Activity ctx) {
		Log.d(TAG, "onPause");
		Locojoyplatform.getInstance().dismissFlotWindow();
	}

	@Override
	public void onDestroy(Activity ctx) {
		super.onDestroy(ctx);
		Locojoyplatform.getInstance().recycle();
	}

	@Override
	protected void doPay(Activity ctx, final String order) {

		// order is sent as the pay extra data, which Locojoyplatform Base64-encodes, and it is
		// also the id returned to the pay listener. Any flag but 1 counts as failure, including
		// the 0 sent when the user is not logged in or has no network.
		Locojoyplatform.getInstance().pay(ctx, payReq.getUnitID(), order,
				new OnPayCompleteListener() {
					@Override
					protected void onComplete(int ljFlag) {
						System.out.println("支付订单回调--pay success :" + ljFlag);
						if (ljFlag == 1) {
							Log.d(TAG, "pay success");
							mPayListener.onPaySuccess(order);
						} else {
							Log.d(TAG, "pay fail");
							mPayListener.onPayFailed(order);
						}
					}
				});
	}
}
