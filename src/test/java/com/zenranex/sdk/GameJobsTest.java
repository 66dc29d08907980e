/*
 * Drives GameSDK entry points end to end on Robolectric, checking what reaches the game's native
 * side through NativeGame.calls() and what LJState, GlobalData and Locojoyplatform hold
 * afterwards. The tests lean on SdkTestBase helpers. initSdk, loginGuest or loginAccount bring the
 * SDK to a known state, next and awaitNext follow the screens each step starts, and waitFor idles
 * the main looper until asynchronous results land. Static state such as GameSDK.initLs is saved
 * and restored by the test that changes it, while SdkTestBase resets the singletons after each
 * test.
 */
package com.zenranex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.zenranex.sdk.activity.LJCheckLoginActivity;
import com.zenranex.sdk.activity.LJLoginActivity;
import com.zenranex.sdk.activity.LJPayActivity;
import com.zenranex.sdk.activity.LJSheQuWebViewActivity;
import com.zenranex.sdk.activity.LJTabActivity;
import com.zenranex.sdk.activity.LJTokenLoginActivity;
import com.zenranex.sdk.common.AppInfo;
import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.common.LJWindowManager;
import com.zenranex.sdk.common.OnLoginCompleteListener;
import com.zenranex.sdk.common.OrderInfo;
import com.mokredit.payment.MktPayment;
import com.zenranex.stubs.game.NativeGame;
import com.zenranex.sdk.common.GlobalData;
import com.zenranex.sdk.common.LJState;
import com.zenranex.sdk.common.OnInitCompleteListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs that start at GameSDK: init, login entry, logout, pay, exit, float window, lifecycle. */
public class GameJobsTest extends SdkTestBase {

	@Test
	public void initReachesTheGameAndSetsState() throws Exception {
		final List<String> seen = new ArrayList<String>();
		// initLs is static, so the game's own listener is kept here and put back in the finally
		// block; otherwise this test's recorder would leak into later tests.
		InitListener original = GameSDK.initLs;
		GameSDK.initLs = new InitListener() {
			public void onInitSuccess(Object params) {
				seen.add("success");
			}

			public void onInitFailed(Object params) {
				seen.add("failed");
			}
		};
		try {
			initSdk();
			// Init answers the listener only after its request returns, so the test waits for the
			// first entry before checking it.
			waitFor(() -> seen.size() == 1);
			assertEquals("success", seen.get(0));
			assertEquals("10001", GlobalData.getInstance().getAppId());
			assertTrue(Locojoyplatform.getInstance().isInitSuccess());
			// the web site address came back from AppWebSite during init
			waitFor(() -> GlobalData.getInstance().getAppWebSite() != null);
		} finally {
			GameSDK.initLs = original;
		}
	}

	@Test
	public void initWithAWrongKeyFailsWithoutCallback() throws Exception {
		// -1 marks that no answer has come yet, because the listener's flag is what the test waits
		// on.
		final int[] flag = { -1 };
		AppInfo info = new AppInfo();
		info.setAppId("10001");
		info.setAppKey("not-the-key");
		// Calls Locojoyplatform directly rather than GameSDK.init, with the same app id the
		// successful init ends up with but a different key.
		Locojoyplatform.getInstance().initial(game, info, new OnInitCompleteListener() {
			protected void onComplete(int ljFlag) {
				flag[0] = ljFlag;
			}
		});
		waitFor(() -> flag[0] != -1);
		// A rejected key answers 3 to the listener and leaves LJState at 2, not the 1 that initSdk
		// waits for.
		assertEquals(3, flag[0]);
		assertEquals(2, LJState.getInstance().getState());
		assertFalse(Locojoyplatform.getInstance().isInitSuccess());
	}

	@Test
	public void loginBeforeInitOnlyToasts() throws Exception {
		// No initSdk runs here. The listener throws if it is ever reached, and the test also
		// checks that no activity was started.
		Locojoyplatform.getInstance().login(game, new OnLoginCompleteListener() {
			protected void onComplete(int ljFlag) {
				throw new AssertionError("no login callback expected");
			}
		});
		// The toast is read without idling the looper, so login must show it synchronously.
		assertEquals("Zenranex SDK未初始化，请先初始化！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void guestLoginReachesNativeAndTokenLoginComesNext() throws Exception {
		loginGuest();
		// The uid is read only after loginGuest returns, and loginGuest waits for the native login
		// callback.
		final String uid = Locojoyplatform.getInstance().getUid();
		waitFor(() -> NativeGame.calls().size() == 1);
		String call = NativeGame.calls().get(0);
		// The native string must start with the fixed prefix and this uid, and its last argument
		// must not be empty, hence the check against a trailing ", )".
		assertTrue(call, call.startsWith("nativeLoginCallback(zenranex, " + uid + ", "));
		assertFalse(call, call.endsWith(", )"));
		assertEquals(99, LJState.getInstance().getUtype());

		// a saved user with a token goes to token login; the same device stays the same guest
		GameSDK.login();
		LJTokenLoginActivity token = next(game, LJTokenLoginActivity.class);
		// In the token screen, view 20002 opens a saved-account dialog. Its lj_other_item entry
		// leads back to LJCheckLoginActivity, where view 20001 is the same click loginGuest makes.
		click(token, 20002);
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		list.findViewById(token.getResID("lj_other_item", "id")).performClick();
		click(next(token, LJCheckLoginActivity.class), 20001);
		// The first login made one native call, so this second login brings the count to two.
		waitFor(() -> NativeGame.calls().size() == 2);
		assertEquals(uid, Locojoyplatform.getInstance().getUid());
	}

	@Test
	public void logoutReachesNativeAndRecycles() throws Exception {
		loginGuest();
		// Logout is asynchronous, so the test waits for the native logout callback before
		// expecting LJState to be reset to 0.
		GameSDK.logout();
		waitFor(() -> called("nativeLogoutCallback()"));
		assertEquals(0, LJState.getInstance().getState());
	}

	@Test
	public void payWithCoinsReachesNativeWithTheOrder() throws Exception {
		loginAccount("player01", "123456");
		GameSDK.pay(1, 6, "gem60", "60钻石", "u1", "name", "s1", "cp-data");
		// The pay screen starts after an asynchronous step, so awaitNext polls for it instead of
		// calling next right away.
		LJPayActivity pay = awaitNext(game, LJPayActivity.class);
		click(pay, 20001);
		// Index 0 still holds the login callback from loginAccount, so the pay result is the
		// second call.
		waitFor(() -> NativeGame.calls().size() == 2);
		String call = NativeGame.calls().get(1);
		// "nativePayCallback()" alone is 19 characters, so a length above 20 means the call
		// carries at least two characters of arguments.
		assertTrue(call, call.startsWith("nativePayCallback(") && call.length() > 20);
		assertEquals("gem60", Locojoyplatform.getInstance().getProductId());
		assertFalse(OrderInfo.getInstance().getOrderNo().isEmpty());
		assertTrue(pay.isFinishing());
	}

	@Test
	public void payBeforeLoginFailsWithTheOrder() throws Exception {
		// The SDK is initialised but nobody has logged in. Pay still answers the game with one pay
		// callback, which is the only native call so far, and it opens no screen.
		initSdk();
		GameSDK.pay(1, 6, "gem60", "60钻石", "u1", "name", "s1", "cp");
		waitFor(() -> NativeGame.calls().size() == 1);
		assertTrue(NativeGame.calls().get(0).startsWith("nativePayCallback("));
		assertEquals("Zenranex SDK没有登入", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void withTooFewCoinsAlipayAndMo9AnswerUnpaid() throws Exception {
		loginGuest();
		// Drops the guest's login callback so that the first pay result lands at index 0.
		NativeGame.clear();
		// With an amount of 200, view 20001 refuses with the insufficient-coins toast. View 20002
		// then closes the order with a single pay callback and finishes the screen.
		GameSDK.pay(1, 200, "vip", "月卡", "u1", "name", "s1", "cp");
		LJPayActivity pay = awaitNext(game, LJPayActivity.class);
		click(pay, 20001);
		assertEquals("卓越币不足，请先充值", ShadowToast.getTextOfLatestToast());
		click(pay, 20002);
		waitFor(() -> NativeGame.calls().size() == 1);
		assertTrue(NativeGame.calls().get(0).startsWith("nativePayCallback("));
		assertTrue(pay.isFinishing());

		// A second order goes through view 20003, which starts the MktPayment cashier. The
		// cashier's result code is handed back to pay2 by hand, because Robolectric does not pass
		// activity results between activities by itself.
		GameSDK.pay(1, 200, "vip", "月卡", "u1", "name", "s1", "cp");
		LJPayActivity pay2 = awaitNext(game, LJPayActivity.class);
		click(pay2, 20003);
		MktPayment cashier = awaitNext(pay2, MktPayment.class);
		shadowOf(pay2).receiveResult(cashier.getIntent(), shadowOf(cashier).getResultCode(), null);
		waitFor(() -> NativeGame.calls().size() == 2);
		assertTrue(pay2.isFinishing());
	}

	@Test
	public void exitAsksThenReachesNative() throws Exception {
		initSdk();
		// Exit first asks in an AlertDialog. After the positive button, idling the main looper
		// lets the native exit callback run before it is checked.
		GameSDK.exit();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(called("nativeExitCallback()"));
	}

	private static void tap(View view) {
		// A down and an up at the same point and the same time make a tap without movement for the
		// float view's touch handling.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	private static View floatButton() throws Exception {
		// mFloatView is private in LJWindowManager, so reflection reads it from the singleton;
		// renaming the field breaks this helper.
		java.lang.reflect.Field f = LJWindowManager.class.getDeclaredField("mFloatView");
		f.setAccessible(true);
		return (View) f.get(LJWindowManager.getInstance());
	}

	@Test
	public void floatWindowFollowsStateAndMenu() throws Exception {
		// Before init, the float button can be shown but a tap only toasts. Dismissing it gives
		// the next part of the test a fresh window.
		Locojoyplatform.getInstance().showFloatWindow(game);
		tap(floatButton());
		assertEquals("请先初始化locojoy sdk!", ShadowToast.getTextOfLatestToast());
		LJWindowManager.getInstance().dismissFloatView();

		initSdk();
		// After init, onResume shows the float window and onPause hides it. A tap while nobody is
		// logged in opens LJLoginActivity.
		GameSDK.onResume();
		assertTrue(Locojoyplatform.getInstance().floatWindowIsShow());
		tap(floatButton());
		next(game, LJLoginActivity.class);
		GameSDK.onPause();
		assertFalse(Locojoyplatform.getInstance().floatWindowIsShow());

		// LJState is set to 3 directly, without a real login, so a tap now opens the menu dialog
		// rather than the login screen.
		LJState.getInstance().setState(3);
		GameSDK.onResume();
		tap(floatButton());
		// LJVIEWID_02 in the menu starts LJTabActivity on TAB_BBS, passed through REQ_INDEX.
		ShadowDialog.getLatestDialog().findViewById(LJConstant.LJVIEWID_02).performClick();
		Intent tab = shadowOf(game).getNextStartedActivity();
		assertEquals(LJTabActivity.class.getName(), tab.getComponent().getClassName());
		assertEquals(LJConstant.TAB_BBS, tab.getIntExtra(LJConstant.REQ_INDEX, 0));

		tap(floatButton());
		// LJVIEWID_04 asks for confirmation. After the positive button the window hides, and a
		// later onResume does not bring it back.
		ShadowDialog.getLatestDialog().findViewById(LJConstant.LJVIEWID_04).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(Locojoyplatform.getInstance().floatWindowIsShow());
		GameSDK.onResume();
		assertFalse(Locojoyplatform.getInstance().floatWindowIsShow());
	}

	@Test
	public void lifecycleAndRoleCallsRunAndDestroyRecycles() throws Exception {
		loginAccount("player01", "123456");
		assertEquals("player01", Locojoyplatform.getInstance().getAccountName());
		assertEquals("玩家01", Locojoyplatform.getInstance().getNickName());
		assertFalse(Locojoyplatform.getInstance().getToken().isEmpty());
		assertTrue(Locojoyplatform.getInstance().isLoginSuccess());
		assertFalse(Locojoyplatform.getInstance().isInitSuccess());

		// The role stats and lifecycle forwards are only required not to throw. onDestroy is what
		// recycles the SDK, resetting LJState to 0 and the app id to "".
		GameSDK.createRoleStat("r1", "hero", "1", "s1", "server one");
		GameSDK.enterGameStat("r1", "hero", "1", "s1", "server one");
		GameSDK.onStart();
		GameSDK.onRestart();
		GameSDK.onNewIntent(new Intent());
		GameSDK.onActivityResult(1, Activity.RESULT_OK, null);
		GameSDK.onStop();
		GameSDK.onDestroy();
		assertEquals(0, LJState.getInstance().getState());
		assertEquals("", GlobalData.getInstance().getAppId());

		// Built directly, the forum web view loads its entrance page with an appid query
		// parameter.
		LJSheQuWebViewActivity bbs = Robolectric.buildActivity(LJSheQuWebViewActivity.class).setup().get();
		WebView web = bbs.findViewById(bbs.getResID("lj_shequwebview", "id"));
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://sdkbbs.example/entrance.php?appid="));

		// killApp finishes whichever activity was registered through setCurrentActivity.
		GameSDK.setCurrentActivity(game);
		GameSDK.killApp();
		assertTrue(game.isFinishing());
	}
}
