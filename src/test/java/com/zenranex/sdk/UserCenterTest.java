/*
 * Checks the user center opened through GameSDK, the bind, rebind and password screens it leads
 * to, and the server request tasks behind the records pages. Screens are reached through the home
 * fragment's views or built directly. SMS codes come from StandInServer.lastSms, and results are
 * read from the shared preferences file under LJ_USER_DATA. The request tasks run directly, each
 * with a callback that stores the response in a one-element array, and waitFor polls that array.
 */
package com.zenranex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.zenranex.sdk.activity.LJBindActivity;
import com.zenranex.sdk.activity.LJChangeBindActivity;
import com.zenranex.sdk.activity.LJChangeBindVeriyActivity;
import com.zenranex.sdk.activity.LJDiscuzzFragment;
import com.zenranex.sdk.activity.LJHomePageFragment;
import com.zenranex.sdk.activity.LJNoBindActivity;
import com.zenranex.sdk.activity.LJPayActivity;
import com.zenranex.sdk.activity.LJResetPasswordActivity;
import com.zenranex.sdk.activity.LJTabActivity;
import com.zenranex.sdk.activity.LJTokenLoginActivity;
import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.server.ConsumeOrderRequestTask;
import com.zenranex.sdk.server.ConsumeOrderRsq;
import com.zenranex.sdk.server.ConsumeRecordRequestTask;
import com.zenranex.sdk.server.ConsumeRecordRsq;
import com.zenranex.sdk.server.CreateOrderRequestTask;
import com.zenranex.sdk.server.CreateOrderRsq;
import com.zenranex.sdk.server.RechargeRecordRequestTask;
import com.zenranex.sdk.server.RechargeRecordRsq;
import com.zenranex.stubs.server.StandInServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The user center and what it opens: bind, change phone, change password, records. */
public class UserCenterTest extends SdkTestBase {

	/**
	 * The tab screen starts from the game activity. Idling lets the fragment transaction run, so
	 * shown() finds the first tab.
	 */
	private LJTabActivity openUserCenter() throws Exception {
		GameSDK.openUserCenter();
		LJTabActivity tab = next(game, LJTabActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		return tab;
	}

	/**
	 * Returns whatever fragment currently sits in lj_tab_content, so tests can tell which tab is
	 * active.
	 */
	private static Fragment shown(LJTabActivity tab) {
		return tab.getSupportFragmentManager().findFragmentById(
				tab.getResources().getIdentifier("lj_tab_content", "id", tab.getPackageName()));
	}

	/**
	 * Reads the SDK's saved user data through the game context, which opens the same private
	 * preferences file the SDK uses.
	 */
	private SharedPreferences userData() {
		return game.getSharedPreferences(LJConstant.LJ_USER_DATA, Context.MODE_PRIVATE);
	}

	@Test
	public void userCenterShowsAccountCoinsTabsAndRecharge() throws Exception {
		loginAccount("player01", "123456");
		LJTabActivity tab = openUserCenter();
		final View home = shown(tab).getView();
		assertTrue(shown(tab) instanceof LJHomePageFragment);
		assertEquals("player01", ((TextView) home.findViewById(
				tab.getResources().getIdentifier("lj_accountname", "id", tab.getPackageName()))).getText());
		final TextView coins = home.findViewById(
				tab.getResources().getIdentifier("lj_account", "id", tab.getPackageName()));
		// The coin balance arrives later, so the test waits until the text is digits followed by
		// the coin unit.
		waitFor(() -> coins.getText().toString().matches("\\d+卓越币"));

		home.findViewById(20000).performClick();
		LJPayActivity recharge = awaitNext(tab, LJPayActivity.class);
		// When opened from the user center as a recharge, the pay screen hides view 20001.
		assertEquals(View.GONE, recharge.findViewById(20001).getVisibility());

		// Tab buttons have ids of 20010 plus the tab index, so this click selects TAB_BBS.
		click(tab, 20010 + LJConstant.TAB_BBS);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(tab) instanceof LJDiscuzzFragment);

		// openBBS starts the tab screen directly on the forum tab.
		GameSDK.openBBS();
		assertEquals(LJConstant.TAB_BBS, shadowOf(game).getNextStartedActivity()
				.getIntExtra(LJConstant.REQ_INDEX, 0));
	}

	@Test
	public void bindPhoneWithSmsCode() throws Exception {
		loginGuest();
		LJBindActivity bind = Robolectric.buildActivity(LJBindActivity.class).setup().get();
		type(bind, "lj_et_number", "13800004444");
		click(bind, 20000);
		waitForToast("获取验证码成功");
		type(bind, "lj_et_code", StandInServer.lastSms("13800004444"));
		click(bind, 20001);
		waitForToast("绑定成功");
		// Binding stores lj_isbind as "1" and the new number under lj_mobile, then opens token
		// login.
		assertEquals("1", userData().getString("lj_isbind", ""));
		assertEquals("13800004444", userData().getString("lj_mobile", ""));
		next(bind, LJTokenLoginActivity.class);
	}

	@Test
	public void changeBoundPhoneInFourSteps() throws Exception {
		registerBoundAccount("13800005555");
		LJChangeBindVeriyActivity veriy = Robolectric.buildActivity(LJChangeBindVeriyActivity.class)
				.setup().get();
		// The verify screen sends the code to the number already bound, so no phone is typed; a
		// wrong code is refused first.
		click(veriy, 20000);
		waitForToast("验证码获取成功");
		String code = StandInServer.lastSms("13800005555");
		// Uses the same trick as the registration test to pick a code that cannot match the real
		// one.
		type(veriy, "lj_et_code", code.equals("000000") ? "111111" : "000000");
		click(veriy, 20001);
		waitForToast("验证码不正确");
		type(veriy, "lj_et_code", code);
		click(veriy, 20001);
		// A correct code moves on to LJChangeBindActivity, where the new number gets a code of its
		// own.
		LJChangeBindActivity change = awaitNext(veriy, LJChangeBindActivity.class);
		type(change, "lj_et_number", "13800006666");
		click(change, 20000);
		waitForToast("验证码获取成功");
		type(change, "lj_et_code", StandInServer.lastSms("13800006666"));
		click(change, 20001);
		waitForToast("换绑成功");
		assertEquals("13800006666", userData().getString("lj_mobile", ""));
	}

	@Test
	public void changePasswordWhenBoundOrBindFirst() throws Exception {
		registerBoundAccount("13800007777");
		LJTabActivity tab = openUserCenter();
		// For a bound account, view 20003 of the home fragment leads to the password change
		// screen.
		shown(tab).getView().findViewById(20003).performClick();
		LJResetPasswordActivity reset = next(tab, LJResetPasswordActivity.class);
		click(reset, 20000);
		waitForToast("获取验证码成功");
		type(reset, "lj_code", StandInServer.lastSms("13800007777"));
		type(reset, "lj_pwd", "changed1");
		click(reset, 20001);
		waitForToast("密码修改成功");
		// The changed password is not written to preferences, so lj_password stays empty.
		assertEquals("", userData().getString("lj_password", ""));

		// commit writes synchronously, so the next click already sees the account as unbound and
		// opens LJNoBindActivity instead.
		userData().edit().putString("lj_isbind", "0").commit();
		shown(tab).getView().findViewById(20003).performClick();
		LJNoBindActivity noBind = next(tab, LJNoBindActivity.class);
		noBind.findViewById(noBind.getResID("lj_bind", "id")).performClick();
		next(noBind, LJBindActivity.class);
	}

	@Test
	public void recordsListTheAccountsBuysAndRecharges() throws Exception {
		loginAccount("player01", "123456");
		final String token = Locojoyplatform.getInstance().getToken();
		final Object[] result = new Object[1];
		// Each task reports through its callback. result[0] is cleared before the next task, so
		// waitFor can tell the new answer from the old one.
		new ConsumeOrderRequestTask(r -> result[0] = r).execute(token, "gem60", "");
		waitFor(() -> result[0] != null);
		String order = ((ConsumeOrderRsq) result[0]).orderNo;
		result[0] = null;
		new ConsumeRecordRequestTask(r -> result[0] = r).execute(token);
		waitFor(() -> result[0] != null);
		// The purchase just made appears first in the consume records.
		assertEquals(order, ((ConsumeRecordRsq) result[0]).records.get(0).orderNo);

		result[0] = null;
		// Creates a recharge order for amount "3", which the records later report as amount 3 with
		// state 0.
		new CreateOrderRequestTask(r -> result[0] = r).execute(token, "3", "11");
		waitFor(() -> result[0] != null);
		String recharge = ((CreateOrderRsq) result[0]).orderNo;
		result[0] = null;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Captures standard output while the recharge records are fetched, and the token must not
		// appear in what was printed. Restoring the stream in finally keeps later output intact
		// even when the wait times out.
		System.setOut(new PrintStream(printed, true));
		try {
			new RechargeRecordRequestTask(r -> result[0] = r).execute(token);
			waitFor(() -> result[0] != null);
		} finally {
			System.setOut(out);
		}
		assertFalse(printed.toString().contains(token));
		RechargeRecordRsq.Record record = ((RechargeRecordRsq) result[0]).records.get(0);
		assertEquals(recharge, record.orderNo);
		assertEquals(3, record.amount);
		assertEquals(0, record.state);
	}
}
