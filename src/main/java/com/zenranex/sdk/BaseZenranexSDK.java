/*
 * Holds the game's four result listeners and the game-server settings, and does the
 * channel-independent server work before a channel subclass takes over. Login verification and
 * payment both sign a GET query with MD5 over the game id, request fields and game key.
 * gameServerGet sends the query on a BaseRequestTask, and the listener callback parses the JSON
 * reply, where code 1 means success. pay stores the request in payReq and passes the server's
 * order id to the subclass's doPay. The string settings start empty and must be filled before
 * login or pay, for example from the text readConf returns; lifecycle and role methods here only
 * log.
 */
package com.zenranex.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.zenranex.sdk.activity.LJTabActivity;
import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.server.BaseRequestTask;
import com.zenranex.sdk.server.HttpRequestResultListener;
import com.zenranex.sdk.util.HttpUtils;
import com.zenranex.sdk.util.JsonUtils;
import com.zenranex.sdk.util.MD5;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * Channel-independent part of the SDK: keeps the game's listeners and the SDK config, and talks
 * to the game server (login check, order id) before handing on to the channel.
 */
public abstract class BaseZenranexSDK {
	// SDK配置文件(assets)
	private static final String CONF_FILE = "zenranex_config.json";

	protected static final String TAG = "ZenranexSDK";

	/**
	 * Channel name logged by init and put into every User built after a successful login verify;
	 * empty until set.
	 */
	protected String CHANNEL = "";

	protected InitListener mInitListener;
	protected UserListener mUserListener;
	protected PayListener mPayListener;
	protected ExitListener mExitListener;

	/**
	 * Id and key used to sign both server requests; the key goes into the MD5 input but never into
	 * the query string.
	 */
	protected String ld_game_id = "";
	protected String ld_game_key = "";
	protected String app_id = "";
	protected String app_key = "";
	/**
	 * Base URLs for the two game-server calls; "?gameid=" is appended directly, so they must not
	 * already carry a query.
	 */
	protected String login_verify_url = "";
	protected String pay_request_url = "";

	/**
	 * Request from the latest pay call, stored before the order request and kept even if that
	 * request fails.
	 */
	protected PayRequest payReq;

	public BaseZenranexSDK(InitListener initListener, UserListener userListener,
			PayListener payListener, ExitListener exitListener) {
		mInitListener = initListener;
		mUserListener = userListener;
		mPayListener = payListener;
		mExitListener = exitListener;
	}

	public void init(Activity ctx, Object params) {
		Log.d(TAG, "init, channel: " + CHANNEL);
	}

	public void login(Activity ctx, Object params) {
		Log.d(TAG, "login");
	}

	public void logout(Activity ctx, Object params) {
		Log.d(TAG, "logout");
	}

	/**
	 * 本渠道没有退出界面，由游戏弹出自己的退出框
	 */
	public void exit(Activity ctx) {
		// Always takes the onGameExit path; onSDKExit is not called from here, and mExitListener
		// must be non-null.
		mExitListener.onGameExit();
	}

	/**
	 * 读取assets中的SDK配置，读不到时返回""
	 */
	protected String readConf(Activity ctx) {
		try {
			// The bytes are decoded as UTF-8 only after the whole asset is read, so a multibyte
			// character split across two 1 KB reads still decodes correctly.
			InputStream is = ctx.getAssets().open(CONF_FILE);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = is.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			is.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 游戏服务器校验平台token，成功后把游戏服务器的session交给游戏
	 */
	protected void doLoginVerify(String uid, String name,
			String token, String a, String b) {
		// No separators in the MD5 input, e.g. game id 7, uid u1, token t and key k hash "7u1tk";
		// the server must join them in the same order.
		String sign = MD5.getMD5(ld_game_id + uid + token + ld_game_key);
		// Each value is URL-encoded, while the hex sign is appended as it is.
		String url = login_verify_url + "?gameid=" + Uri.encode(ld_game_id)
				+ "&uid=" + Uri.encode(uid) + "&token=" + Uri.encode(token)
				+ "&sign=" + sign;
		gameServerGet(url, new HttpRequestResultListener() {
			@Override
			public void onHttpRequestResult(Object result) {
				JSONObject obj = JsonUtils.str2JsonObj(result.toString());
				// Any code other than 1 goes to onLoginFailed with null params; on success the
				// User takes uid and session from the server reply, not from the arguments.
				if (JsonUtils.geti(obj, "code") == 1) {
					mUserListener.onLoginSuccess(new User(CHANNEL,
							JsonUtils.gets(obj, "uid"),
							JsonUtils.gets(obj, "session")), null);
				} else {
					Log.d(TAG, "login verify failed: " + result);
					mUserListener.onLoginFailed(null);
				}
			}
		});
	}

	/**
	 * 先向游戏服务器要订单号，再交给渠道支付
	 */
	public void pay(final Activity ctx, PayRequest req) {
		payReq = req;
		// The int total becomes the amount string, e.g. 600 gives "600", which is both sent and
		// signed.
		String amount = String.valueOf(req.getTotal());
		// Sign order is gameid, uid, productid, amount, key; count, serverid and cp travel in the
		// query but are not part of the sign.
		String sign = MD5.getMD5(ld_game_id + req.getAppUserId()
				+ req.getUnitID() + amount + ld_game_key);
		String url = pay_request_url + "?gameid=" + Uri.encode(ld_game_id)
				+ "&uid=" + Uri.encode(req.getAppUserId()) + "&productid="
				+ Uri.encode(req.getUnitID()) + "&amount=" + amount
				+ "&count=" + req.getCount() + "&serverid="
				+ Uri.encode(req.getAppServerId()) + "&cp="
				+ Uri.encode(req.getCallBackInfo()) + "&sign=" + sign;
		gameServerGet(url, new HttpRequestResultListener() {
			@Override
			public void onHttpRequestResult(Object result) {
				JSONObject obj = JsonUtils.str2JsonObj(result.toString());
				String order = JsonUtils.gets(obj, "orderid");
				// Payment goes on only with code 1 and a non-empty orderid; otherwise onPayFailed
				// gets "" because there is no order id to report.
				if (JsonUtils.geti(obj, "code") == 1 && !"".equals(order)) {
					doPay(ctx, order);
				} else {
					Log.d(TAG, "no order: " + result);
					mPayListener.onPayFailed("");
				}
			}
		});
	}

	// 游戏服务器的GET请求，结果在主线程交给listener
	private void gameServerGet(final String url, HttpRequestResultListener listener) {
		new BaseRequestTask(listener) {
			@Override
			protected Object doInBackground(Object... params) {
				return HttpUtils.doGet(url);
			}
		}.execute();
	}

	/**
	 * Receives the order id from the game server after pay succeeds; the original request is
	 * available in payReq.
	 */
	protected abstract void doPay(Activity ctx, String order);

	public boolean supportUserCenter() {
		return true;
	}

	public void openUserCenter(Activity ctx) {
		openTab(ctx, LJConstant.TAB_HOME);
	}

	public boolean supportBBS() {
		return true;
	}

	public void openBBS(Activity ctx) {
		openTab(ctx, LJConstant.TAB_BBS);
	}

	/**
	 * The tab index travels in REQ_INDEX; LJTabActivity opens the home tab when the extra is
	 * missing.
	 */
	private void openTab(Activity ctx, int index) {
		Intent intent = new Intent(ctx, LJTabActivity.class);
		intent.putExtra(LJConstant.REQ_INDEX, index);
		ctx.startActivity(intent);
	}

	// 平台没有角色统计接口，只记录日志
	public void createRole(Activity ctx, String data) {
		Log.d(TAG, "createRole: " + data);
	}

	public void enterGame(Activity ctx, String data) {
		Log.d(TAG, "enterGame: " + data);
	}

	/**
	 * This hook and the lifecycle hooks below only log here; a channel subclass overrides the ones
	 * it needs.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data,
			Activity ctx) {
		Log.d(TAG, "onActivityResult: " + requestCode + "," + resultCode);
	}

	public void onNewIntent(Intent intent, Activity ctx) {
		Log.d(TAG, "onNewIntent");
	}

	public void onResume(Activity ctx) {
		Log.d(TAG, "onResume");
	}

	public void onPause(Activity ctx) {
		Log.d(TAG, "onPause");
	}

	public void onStart(Activity ctx) {
		Log.d(TAG, "onStart");
	}

	public void onStop(Activity ctx) {
		Log.d(TAG, "onStop");
	}

	public void onRestart(Activity ctx) {
		Log.d(TAG, "onRestart");
	}

	public void onDestroy(Activity ctx) {
		Log.d(TAG, "onDestroy");
	}
}
