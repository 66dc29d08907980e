/*
 * Wraps org.json so that unparsable text gives an empty object and absent keys give "" or 0,
 * sparing callers null and exception checks.
 */
package com.zenranex.sdk.util;

import org.json.JSONObject;

public class JsonUtils {

	// 解析失败返回空对象
	public static JSONObject str2JsonObj(String str) {
		try {
			return new JSONObject(str);
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	// 取字符串，没有则为""
	public static String gets(JSONObject obj, String key) {
		return obj.optString(key, "");
	}

	// 取整数，没有则为0
	public static int geti(JSONObject obj, String key) {
		return obj.optInt(key, 0);
	}
}
