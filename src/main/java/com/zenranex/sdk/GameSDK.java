/*
 * Forwards game calls from native code to a ZenranexSDK instance and sends its results back
 * through the static native methods. Every forwarding method reads the shared statics
 * _gameActivity and sdk. Most of them post the SDK call to the activity's UI thread with
 * runOnUiThread and check sdk again inside the runnable, while the lifecycle forwarders call sdk
 * directly on the caller's thread. init() hands the four listener fields to ZenranexSDK when it
 * first creates it, so login, logout, pay and exit results come back through them to the native
 * methods. onDestroy clears both statics, after which setCurrentActivity and init must run again
 * before any other call.
 */
package com.zenranex.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static bridge between the game's native code and ZenranexSDK; every call needs setCurrentActivity
 * and init to have run first, because sdk is only created in init().
 */
public class GameSDK {
	/**
	 * Activity that every SDK call runs against; most methods skip their work while it is null,
	 * and killApp and onDestroy reset it to null.
	 */
	static Activity _gameActivity = null;

	public static void setCurrentActivity(Activity activity) {
		_gameActivity = activity;
	}

	/**
	 * Finishes the activity, clears the reference and then kills this process; with no activity
	 * set it does nothing, and the process keeps running.
	 */
	public static void killApp() {
		if (_gameActivity != null) {
			_gameActivity.finish();
			_gameActivity = null;
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
	
	/**
	 * Created once in init() and cleared in onDestroy(); the posted runnables check it again
	 * because onDestroy may null it before a queued runnable runs.
	 */
	private static ZenranexSDK sdk = null;

	/**
	 * Init results are ignored; neither outcome is sent to native code.
	 */
	public static InitListener initLs = new InitListener() {
		@Override
		public void onInitSuccess(Object params) {
		}

		@Override
		public void onInitFailed(Object params) {
		}
	};

	public static UserListener userLs = new UserListener() {
		@Override
		public void onLogout(Object params) {
			Log.d("onLogout","onLogout");
			nativeLogoutCallback();
		}

		@Override
		public void onLoginSuccess(User user, Object params) {
			// Passes the channel ID, channel user ID and session to native code; onLoginFailed
			// below reports failure through the same native call with three empty strings.
			nativeLoginCallback(user.getChannelID(),
					user.getChannelUserID(), user.getSession());
		}

		@Override
		public void onLoginFailed(Object params) {
			Log.d("GameSDK","onLoginFailed");
			nativeLoginCallback("", "", "");
		}
	};

	public static PayListener payLs = new PayListener() {
		@Override
		public void onPaySuccess(String orderId) {
			// Success and failure make the same native call with only the order id, so the outcome
			// itself is not passed on here.
			nativePayCallback(orderId);
		}

		@Override
		public void onPayFailed(String orderId) {
			nativePayCallback(orderId);
		}
	};

	public static ExitListener exitLs = new ExitListener() {

		@Override
		public void onSDKExit() {
			// The SDK handled exit itself, so native code is told at once; onGameExit instead asks
			// the player first.
			nativeExitCallback();
		}

		@Override
		public void onGameExit() {
			// The dialog must be built on the UI thread; the null check inside covers onDestroy
			// clearing the activity before the runnable runs.
			_gameActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (_gameActivity != null) showExitDialog();
				}
			});

		}
	};

	/**
	 * Creates the SDK only on the first call, so the listeners are bound once; sdk.init runs only
	 * when an activity has been set, and it runs again on each later call.
	 */
	public static void init() {
		if (sdk == null) {
			sdk = new ZenranexSDK(initLs, userLs, payLs, exitLs);
		}
		Log.d("","");
		if (_gameActivity != null) {
			sdk.init(_gameActivity, null);
		}
	}

	public static void login() {
		Log.d("login", "login");
		if (_gameActivity != null) {
			_gameActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (sdk != null) sdk.login(_gameActivity, null);
				}
			});
		}
	}

	public static void logout() {
		Log.d("logout", "logout");
		if (_gameActivity != null) {
			_gameActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (sdk != null) sdk.logout(_gameActivity, null);
				}
			});
		}
	}

	public static void exit() {
		if (_gameActivity != null) {
			_gameActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (sdk != null) sdk.exit(_gameActivity);
				}
			});
		}
	}

	/**
	 * Copies the arguments into a PayRequest on the calling thread (number becomes the count,
	 * amount the total, pid the unit ID and cp the callback info), then posts sdk.pay to the UI
	 * thread. Any exception thrown while building or posting the request is printed, and the
	 * payment is dropped.
	 */
	public static void pay(int number, int amount, final String pid,
			String pname, String uid, String uname, String serverId, String cp) {
		try {
			final PayRequest req = new PayRequest();
			req.setCount(number);
			req.setTotal(amount);
			req.setUnitID(pid);
			req.setUnitName(pname);
			req.setCallBackInfo(cp);
			req.setAppUserName(uname);
			req.setAppUserId(uid);
			req.setAppServerId(serverId);
			if (_gameActivity != null) {
				_gameActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (sdk != null) sdk.pay(_gameActivity, req);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Asks sdk whether a user center is supported before posting anything, so sdk must already
	 * exist when this is called.
	 */
	public static void openUserCenter() {
		if (sdk.supportUserCenter()) {
			if (_gameActivity != null) {
				_gameActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (sdk != null) sdk.openUserCenter(_gameActivity);
					}
				});
			}
		}
	}

	/**
	 * Same pattern as openUserCenter, gated on supportBBS.
	 */
	public static void openBBS() {
		if (sdk.supportBBS()) {
			if (_gameActivity != null) {
				_gameActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (sdk != null) sdk.openBBS(_gameActivity);
					}
				});
			}
		}
	}

	/**
	 * Packs the role data into a JSON string for sdk.createRole; the activity must be set, because
	 * runOnUiThread is called on it without a check.
	 */
	public static void createRoleStat(String roleId, String roleName,
			String roleLevel, String serverId, String serverName) {
		try {
			final JSONObject obj = new JSONObject();
			obj.put("roleId", roleId);
			obj.put("roleName", roleName);
			obj.put("roleLevel", roleLevel);
			obj.put("serverId", serverId);
			obj.put("serverName", serverName);
			_gameActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (sdk != null) sdk.createRole(_gameActivity, obj.toString());
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same packing as createRoleStat, but the server arguments go under the keys zoneId and
	 * zoneName before the string is passed to sdk.enterGame.
	 */
	public static void enterGameStat(String roleId, String roleName,
			String roleLevel, String serverId, String serverName) {
		try {
			final JSONObject obj = new JSONObject();
			obj.put("roleId", roleId);
			obj.put("roleName", roleName);
			obj.put("roleLevel", roleLevel);
			obj.put("zoneId", serverId);
			obj.put("zoneName", serverName);
			_gameActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (sdk != null) sdk.enterGame(_gameActivity, obj.toString());
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The lifecycle forwarders from here on run on the caller's thread rather than being posted to
	 * the UI thread.
	 */
	public static void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (_gameActivity != null) {
			sdk.onActivityResult(requestCode, resultCode, data, _gameActivity);
		}
	}

	public static void onNewIntent(Intent intent) {
		if (_gameActivity != null) {
			sdk.onNewIntent(intent, _gameActivity);
		}
	}

	public static void onResume() {
		if (_gameActivity != null) {
			sdk.onResume(_gameActivity);
		}
	}

	public static void onPause() {
		if (_gameActivity != null) {
			sdk.onPause(_gameActivity);
		}
	}

	public static void onStart() {
		if (_gameActivity != null) {
			sdk.onStart(_gameActivity);
		}
	}

	public static void onStop() {
		if (_gameActivity != null) {
			sdk.onStop(_gameActivity);
		}
	}

	public static void onRestart() {
		if (_gameActivity != null) {
			sdk.onRestart(_gameActivity);
		}
	}

	/**
	 * Forwards the destroy event, then drops both statics so that a later session must call
	 * setCurrentActivity and init again; sdk is cleared even when no activity was set.
	 */
	public static void onDestroy() {
		if (_gameActivity != null) {
			sdk.onDestroy(_gameActivity);
		}

		sdk = null;
		_gameActivity = null;
	}

	/**
	 * Needs _gameActivity to be set and must run on the UI thread. The dialog cannot be cancelled
	 * by the back key or an outside touch, so only its buttons close it: confirm tells native code
	 * to exit, and cancel just closes the dialog.
	 */
	static void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(_gameActivity);
		builder.setTitle("提示");
		builder.setMessage("确定退出吗?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				nativeExitCallback();
			}
		});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		Dialog notice = builder.create();
		notice.setCancelable(false);
		notice.setCanceledOnTouchOutside(false);
		notice.show();
	}

	public static native void nativeSetPayInfo(String money, String gold,
			String name, String itemId, String orderId, String extension);

	/**
	 * Implemented in the game's native library; the listener fields above call these methods.
	 */
	public static native void nativeExitCallback();

	public static native void nativeLoginCallback(String channelId,
			String channelUserId, String token);

	public static native void nativeLogoutCallback();

	public static native void nativePayCallback(String orderId);
}
