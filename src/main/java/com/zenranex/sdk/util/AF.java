package com.zenranex.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 常用工具方法
 */
public class AF {

	private static final String DEVICE_PREFS = "lj_device";

	private static final String DEVICE_KEY = "lj_deviceid";

	// 绑定提示的有效期：一天
	private static final long STAMP_PERIOD = 24 * 60 * 60 * 1000L;

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

	private static final Pattern MOBILE = Pattern.compile("^1[0-9]{10}$");

	private static final Pattern NUMBER = Pattern.compile("^[0-9]+$");

	private static final Pattern STR_4_30 = Pattern
			.compile("^(?![0-9]+$)[A-Za-z0-9_]{4,30}$");

	private static final String NAME_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";

	private static final Random RANDOM = new Random();

	public static View $(int id, Activity act) {
		return act.findViewById(id);
	}

	public static View $(int id, View view) {
		return view.findViewById(id);
	}

	public static void toast(String msg, Context ctx) {
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}

	// UTF-8 文本转 Base64
	public static String baseEncode(String str) {
		if (str == null || str.length() == 0) {
			return "";
		}
		return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8),
				Base64.NO_WRAP);
	}

	// Base64 转 UTF-8 文本
	public static String baseDecode(String str) {
		if (str == null || str.length() == 0) {
			return "";
		}
		return new String(Base64.decode(str, Base64.NO_WRAP),
				StandardCharsets.UTF_8);
	}

	/**
	 * ANDROID_ID, or when the device has none a UUID made once and kept in SharedPreferences, so
	 * the same device always sends the same id.
	 */
	public static String getDeviceId(Activity act) {
		String id = Settings.Secure.getString(act.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		if (id == null || id.length() == 0) {
			SharedPreferences sp = act.getSharedPreferences(DEVICE_PREFS,
					Context.MODE_PRIVATE);
			id = sp.getString(DEVICE_KEY, "");
			if (id.length() == 0) {
				id = UUID.randomUUID().toString();
				sp.edit().putString(DEVICE_KEY, id).commit();
			}
		}
		return id;
	}

	public static boolean isEmail(String str) {
		return EMAIL.matcher(str).matches();
	}

	// 11位手机号，以1开头
	public static boolean isMobile(String str) {
		return MOBILE.matcher(str).matches();
	}

	public static boolean isNumber(String str) {
		return NUMBER.matcher(str).matches();
	}

	// 4~30个字母、数字和下划线，不能为纯数字
	public static boolean isValidStr4For30(String str) {
		return STR_4_30.matcher(str).matches();
	}

	public static boolean isNetWorkConnected(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void normalJump(Activity act, Class<?> cls) {
		act.startActivity(new Intent(act, cls));
	}

	// 机型、品牌、系统版本
	public static String phoneInfo(Activity act) {
		return Build.MODEL + "," + Build.BRAND + ",Android "
				+ Build.VERSION.RELEASE;
	}

	// 生成用户名：zr + 8位小写字母或数字
	public static String productUserName() {
		StringBuilder sb = new StringBuilder("zr");
		for (int i = 0; i < 8; i++) {
			sb.append(NAME_CHARS.charAt(RANDOM.nextInt(NAME_CHARS.length())));
		}
		return sb.toString();
	}

	/**
	 * isPromtBind(tmpString, timeStr, ..) calls timeStamp(timeStr, tmpString): tmpString is the
	 * stored time stamp (it is "" when none was kept) and timeStr the current time, both in
	 * milliseconds. True while the stored stamp is less than a day old, so the bind prompt is not
	 * shown again; a stamp that is not a number counts as not recent.
	 */
	public static boolean timeStamp(String nowTime, String stampTime) {
		try {
			long now = Long.parseLong(nowTime);
			long stamp = Long.parseLong(stampTime);
			return now - stamp < STAMP_PERIOD;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
