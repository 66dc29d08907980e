/*
 * Opens each login, registration and password screen, either through GameSDK or directly with
 * Robolectric. The tests type into fields by resource name, click views by numeric id, and then
 * check toasts, LJState and Locojoyplatform. Input rules are checked synchronously right after a
 * click, while answers from the server side are awaited with waitForToast or by polling LJState
 * until it reaches 3. SMS codes come from StandInServer.lastSms, and several tests set LJState to
 * 1, the value initSdk waits for, before a click that should log in.
 */
package com.zenranex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenranex.sdk.activity.LJBindActivity;
import com.zenranex.sdk.activity.LJCheckLoginActivity;
import com.zenranex.sdk.activity.LJCommunityActivity;
import com.zenranex.sdk.activity.LJDialogResetPwdActivity;
import com.zenranex.sdk.activity.LJFindPassWordActivity;
import com.zenranex.sdk.activity.LJLoginActivity;
import com.zenranex.sdk.activity.LJOtherFindPwdActivity;
import com.zenranex.sdk.activity.LJRegisterActivity;
import com.zenranex.sdk.activity.LJThirdLoginActivity;
import com.zenranex.sdk.activity.LJTokenLoginActivity;
import com.zenranex.sdk.activity.LJUNameRegAcivvity;
import com.zenranex.sdk.activity.LJVeriyIsBindActivity;
import com.zenranex.sdk.common.LJState;
import com.zenranex.sdk.common.LJUserCollection;
import com.zenranex.stubs.server.StandInServer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The login, registration and password screens, each from where the SDK starts it. */
public class LoginScreensTest extends SdkTestBase {

	/**
	 * Reads a TextView's text by resource name in the activity's own package, for fields that the
	 * screens fill in themselves.
	 */
	private static String text(android.app.Activity act, String idName) {
		return ((TextView) act.findViewById(act.getResources().getIdentifier(idName, "id",
				act.getPackageName()))).getText().toString();
	}

	@Test
	public void accountLoginChecksInputAndAnswers() throws Exception {
		initSdk();
		LJLoginActivity login = Robolectric.buildActivity(LJLoginActivity.class).setup().get();
		// Each row holds a user name, a password and the toast expected. "abc" is under the
		// 4-character minimum, "12345" is under 6 characters, and the 17-character password is
		// over 16.
		String[][] cases = { { "", "123456", "用户名与密码不能为空" },
				{ "bad name!", "123456", "用户名只能是字母、数字、下划线组成" },
				{ "abc", "123456", "用户名长度只能4~50个字符" },
				{ "player01", "12345", "密码不能低于6位" },
				{ "player01", "12345678901234567", "密码最长不能超过16位" } };
		for (String[] c : cases) {
			type(login, "lj_et_username", c[0]);
			type(login, "lj_et_secret", c[1]);
			click(login, 20001);
			// These checks answer without a server round trip, so the toast is read right after
			// the click.
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// A well-formed name with a wrong password, and then an unknown name, both need the
		// server's reply, hence waitForToast.
		type(login, "lj_et_username", "player01");
		type(login, "lj_et_secret", "wrong-pass");
		click(login, 20001);
		waitForToast("密码错误");
		type(login, "lj_et_username", "nobody99");
		click(login, 20001);
		waitForToast("账户不存在");
		// With no other account saved, view 20003 only toasts instead of listing accounts.
		click(login, 20003);
		assertEquals("暂无其他账户登录过", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void savedAccountsFillTheLoginFields() throws Exception {
		// Mounting external storage makes writing there possible, so the last line's check that no
		// .ljsdk folder appeared actually tests something.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// loginAccount returns its login screen, and the password saved under lj_password must be
		// empty.
		assertEquals("", loginAccount("player01", "123456").getUserData("lj_password"));
		// a second account without a phone: one registered on the user-name screen
		LJUNameRegAcivvity reg = Robolectric.buildActivity(LJUNameRegAcivvity.class).setup().get();
		// The user-name screen proposes a name. It is lowercased to match the stored account name,
		// which userNameRegistrationProposesANameThenLogsIn shows to be lower case.
		String second = text(reg, "lj_register_et_username").toLowerCase();
		type(reg, "lj_register_et_secret", "secret1");
		// LJState is set to 1, the value initSdk waits for, before registering, so that reaching 3
		// shows this registration logged in.
		LJState.getInstance().setState(1);
		click(reg, 20003);
		waitFor(() -> LJState.getInstance().getState() == 3);
		LJLoginActivity login = Robolectric.buildActivity(LJLoginActivity.class).setup().get();
		// A fresh login screen fills in the most recent account, which is the second one.
		assertEquals(second, text(login, "lj_et_username"));
		type(login, "lj_et_username", "");
		// With the name field cleared, view 20003 lists both saved accounts, and choosing row 0
		// fills in player01.
		click(login, 20003);
		ListView list = ShadowAlertDialog.getLatestAlertDialog().findViewById(
				login.getResID("lj_accountname_listview", "id"));
		assertEquals(2, list.getCount());
		shadowOf(list).performItemClick(0);
		assertEquals("player01", text(login, "lj_et_username"));
		// the saved list keeps no password and stays in the app's own storage
		assertEquals("", text(login, "lj_et_secret"));
		assertFalse(new File(Environment.getExternalStorageDirectory(), ".ljsdk").exists());
	}

	@Test
	public void tokenLoginBindAndDeleteSavedAccount() throws Exception {
		loginGuest();
		LJTokenLoginActivity token = Robolectric.buildActivity(LJTokenLoginActivity.class).setup().get();
		LJState.getInstance().setState(1);
		// Token login from view 20001 reaches state 3 and then starts LJBindActivity for the
		// guest.
		click(token, 20001);
		waitFor(() -> LJState.getInstance().getState() == 3);
		next(token, LJBindActivity.class);

		LJTokenLoginActivity again = Robolectric.buildActivity(LJTokenLoginActivity.class).setup().get();
		click(again, 20002);
		ListView list = ShadowAlertDialog.getLatestAlertDialog().findViewById(
				again.getResID("lj_accountname_listview", "id"));
		// populateItems makes the shadowed ListView create its rows, so getChildAt(0) is not null.
		shadowOf(list).populateItems();
		list.getChildAt(0).findViewById(again.getResID("lj_item_icon", "id")).performClick();
		// The row icon asks for confirmation. Here the negative button is the one that removes the
		// account, as the reload from file with zero users shows.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A new LJUserCollection rereads storage, so the count reflects what was written and not
		// what is held in memory.
		LJUserCollection saved = new LJUserCollection();
		saved.initFromFile(again);
		assertEquals(0, saved.getAllUser().size());
	}

	@Test
	public void qqSignInLogsInAndClosesTheEntry() throws Exception {
		initSdk();
		GameSDK.login();
		LJCheckLoginActivity check = next(game, LJCheckLoginActivity.class);
		click(check, 20003);
		// The third-party screen starts asynchronously. Its intent is kept so its result can be
		// handed back to the check screen later.
		LJThirdLoginActivity third = awaitNext(check, LJThirdLoginActivity.class);
		Intent intent = third.getIntent();
		WebView web = third.findViewById(third.getResID("lj_shequwebview", "id"));
		// the browser: open the sign-in page and follow its link back
		String page;
		// The web view does not render pages, so the test fetches the loaded URL itself; the \A
		// delimiter makes Scanner return the whole body as one token.
		try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
			page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
		Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
		assertTrue(link.find());
		// The first href is unescaped from HTML and given to the WebViewClient as a navigation,
		// the way following the link in the page would arrive.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1).replace("&amp;", "&"));
		waitFor(() -> LJState.getInstance().getState() == 3);
		assertEquals(5, LJState.getInstance().getUtype());
		// Sign-in sets user type 5 and result code 100 on the third-party screen. Delivering 100
		// to the check screen makes it finish.
		assertEquals(100, shadowOf(third).getResultCode());
		shadowOf(check).receiveResult(intent, 100, null);
		assertTrue(check.isFinishing());
	}

	@Test
	public void phoneRegistrationChecksCodeThenLogsIn() throws Exception {
		initSdk();
		LJRegisterActivity reg = Robolectric.buildActivity(LJRegisterActivity.class).setup().get();
		// A 7-digit number is refused locally. The 11-digit one goes to the server, which records
		// the code it sends.
		type(reg, "lj_et_mobile", "1380000");
		click(reg, 20004);
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		type(reg, "lj_et_mobile", "13800001111");
		click(reg, 20004);
		waitForToast("获取验证码成功");
		String code = StandInServer.lastSms("13800001111");
		type(reg, "lj_et_passward", "secret1");
		// The wrong code always differs from the real one: it is 111111 if the real code is
		// 000000, and 000000 otherwise.
		type(reg, "lj_et_code", code.equals("000000") ? "111111" : "000000");
		click(reg, 20001);
		waitForToast("验证码不正确");
		type(reg, "lj_et_code", code);
		click(reg, 20001);
		waitFor(() -> LJState.getInstance().getState() == 3);
		// A phone registration logs in with the phone number as the account name.
		assertEquals("13800001111", Locojoyplatform.getInstance().getAccountName());
	}

	@Test
	public void userNameRegistrationProposesANameThenLogsIn() throws Exception {
		initSdk();
		LJUNameRegAcivvity reg = Robolectric.buildActivity(LJUNameRegAcivvity.class).setup().get();
		String name = text(reg, "lj_register_et_username");
		// 12345 is all digits, which the name rule forbids.
		type(reg, "lj_register_et_username", "12345");
		click(reg, 20003);
		assertEquals("账户名只能为4~30个字母、数字和下划线组成的字符,不能使用纯数字",
				ShadowToast.getTextOfLatestToast());
		type(reg, "lj_register_et_username", name);
		type(reg, "lj_register_et_secret", "secret1");
		click(reg, 20003);
		waitFor(() -> LJState.getInstance().getState() == 3);
		// The stored account name is the proposed name in lower case.
		assertEquals(name.toLowerCase(), Locojoyplatform.getInstance().getAccountName());
	}

	@Test
	public void forgottenPasswordResetsBySmsAndLogsIn() throws Exception {
		// registerBoundAccount sets the login listener to null and leaves a logged-in account
		// bound to this phone.
		registerBoundAccount("13800002222");
		LJVeriyIsBindActivity veriy = Robolectric.buildActivity(LJVeriyIsBindActivity.class).setup().get();
		type(veriy, "lj_accountname", "13800002222");
		// lj_binding_option starts the reset screen. The SMS success toast is awaited only after
		// that screen opens.
		veriy.findViewById(veriy.getResID("lj_binding_option", "id")).performClick();
		LJDialogResetPwdActivity reset = awaitNext(veriy, LJDialogResetPwdActivity.class);
		waitForToast("获取验证码成功");
		type(reset, "lj_et_code", StandInServer.lastSms("13800002222"));
		// abcde has 5 characters, under the 6 the password rule needs.
		type(reset, "lj_et_passward", "abcde");
		click(reset, 20001);
		assertEquals("密码只能是6-16位的字符", ShadowToast.getTextOfLatestToast());
		type(reset, "lj_et_passward", "newpass1");
		// State goes back to 1, so reaching 3 shows that this reset logged in again.
		LJState.getInstance().setState(1);
		click(reset, 20001);
		waitFor(() -> LJState.getInstance().getState() == 3);

		// The other recovery route opens LJOtherFindPwdActivity, whose lj_open_url text must
		// mention a helpdesk.
		veriy.findViewById(veriy.getResID("lj_otherfind", "id")).performClick();
		LJOtherFindPwdActivity other = next(veriy, LJOtherFindPwdActivity.class);
		assertTrue(text(other, "lj_open_url").contains("helpdesk"));
	}

	@Test
	public void findPasswordScreenResetsSoTheNextLoginWorks() throws Exception {
		registerBoundAccount("13800003333");
		LJFindPassWordActivity find = Robolectric.buildActivity(LJFindPassWordActivity.class).setup().get();
		// The account and the phone are the same number, because the account was registered by
		// phone.
		type(find, "lj_et_account", "13800003333");
		type(find, "lj_enter_phoneCode", "13800003333");
		click(find, 20001);
		waitForToast("获取验证码成功");
		type(find, "lj_et_phone_code", StandInServer.lastSms("13800003333"));
		type(find, "lj_et_new_password", "abcde");
		// The 5-character password is refused locally; the 8-character newpass2 is accepted and
		// the screen moves on to login.
		click(find, 20002);
		assertEquals("密码只能是6-16位的字符", ShadowToast.getTextOfLatestToast());
		type(find, "lj_et_new_password", "newpass2");
		click(find, 20002);
		waitForToast("密码修改成功");
		LJLoginActivity login = next(find, LJLoginActivity.class);
		type(login, "lj_et_username", "13800003333");
		type(login, "lj_et_secret", "newpass2");
		// Reaching state 3 when logging in with the new password shows that the server took the
		// reset.
		LJState.getInstance().setState(1);
		click(login, 20001);
		waitFor(() -> LJState.getInstance().getState() == 3);
	}

	@Test
	public void termsPageShowsTheBundledFile() throws Exception {
		LJCommunityActivity terms = Robolectric.buildActivity(LJCommunityActivity.class).setup().get();
		WebView web = terms.findViewById(terms.getResID("lj_community_webview", "id"));
		// The terms screen loads a bundled asset, and the asset must exist and have content.
		assertEquals("file:///android_asset/lj_community.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(terms.getAssets().open("lj_community.html").available() > 0);
	}
}
