package com.zenranex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zenranex.sdk.activity.LJCheckLoginActivity;
import com.zenranex.sdk.activity.LJLoginActivity;
import com.zenranex.sdk.activity.LJRegisterActivity;
import com.zenranex.sdk.common.CoinInfo;
import com.zenranex.sdk.common.GlobalData;
import com.zenranex.sdk.common.LJCallbackListener;
import com.zenranex.sdk.common.LJState;
import com.zenranex.sdk.common.LJWindowManager;
import com.zenranex.stubs.game.NativeGame;
import com.zenranex.stubs.server.StandInServer;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The game's side for the job tests: a game activity handed to GameSDK, the stand-in servers
 * in-process, and the game's native callbacks loaded.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
	protected Activity game;

	@Before
	public void startHost() throws Exception {
		StandInServer.start(18080, "stubs/seed.properties");
		NativeGame.load();
		NativeGame.clear();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		GameSDK.setCurrentActivity(game);
	}

	@After
	public void stopHost() throws Exception {
		LJWindowManager.getInstance().dismissFloatView();
		LJState.getInstance().destory();
		CoinInfo.getInstance().destory();
		GlobalData.getInstance().destory();
		Field sdk = GameSDK.class.getDeclaredField("sdk");
		sdk.setAccessible(true);
		sdk.set(null, null);
	}

	/** Idles the main looper, where request results arrive, until the condition holds. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("timed out waiting");
	}

	protected static void waitForToast(final String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected void initSdk() throws Exception {
		GameSDK.init();
		waitFor(() -> LJState.getInstance().getState() == 1);
	}

	/** The screen that `from` started last, checked and brought up. */
	protected static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static void type(Activity act, String idName, String text) {
		((EditText) act.findViewById(act.getResources().getIdentifier(idName, "id",
				act.getPackageName()))).setText(text);
	}

	protected static void click(Activity act, int id) {
		assertTrue(act.findViewById(id).performClick());
	}

	/** Init, then GameSDK.login() and the guest button. */
	protected void loginGuest() throws Exception {
		initSdk();
		GameSDK.login();
		shadowOf(Looper.getMainLooper()).idle();
		click(next(game, LJCheckLoginActivity.class), 20001);
		waitForLoginCallback();
	}

	/** The game server's check ends with the game's native login callback. */
	private static void waitForLoginCallback() throws Exception {
		waitFor(() -> NativeGame.calls().stream().anyMatch(c -> c.startsWith("nativeLoginCallback(")));
	}

	/** Init, GameSDK.login(), then the account screen with a name and password. */
	protected LJLoginActivity loginAccount(String name, String password) throws Exception {
		initSdk();
		GameSDK.login();
		shadowOf(Looper.getMainLooper()).idle();
		LJCheckLoginActivity check = next(game, LJCheckLoginActivity.class);
		click(check, 20005);
		LJLoginActivity login = next(check, LJLoginActivity.class);
		type(login, "lj_et_username", name);
		type(login, "lj_et_secret", password);
		click(login, 20001);
		waitForLoginCallback();
		return login;
	}

	/** Waits until `from` starts a screen, then brings it up. */
	protected static <T extends Activity> T awaitNext(Activity from, Class<T> cls) throws Exception {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from, cls);
	}

	protected static boolean called(String call) {
		return NativeGame.calls().contains(call);
	}

	/** Registers a phone account (bound to that phone) through the phone registration screen. */
	protected void registerBoundAccount(String mobile) throws Exception {
		initSdk();
		LJCallbackListener.setLoginCompleteListener(null);
		LJRegisterActivity reg = Robolectric.buildActivity(LJRegisterActivity.class).setup().get();
		type(reg, "lj_et_mobile", mobile);
		click(reg, 20004);
		waitForToast("获取验证码成功");
		type(reg, "lj_et_code", StandInServer.lastSms(mobile));
		type(reg, "lj_et_passward", "secret1");
		click(reg, 20001);
		waitFor(() -> LJState.getInstance().getState() == 3);
	}
}
