/*
 * Prints to the Android log at the given priority, only while GlobalData reports debug mode.
 */
package com.zenranex.sdk.util;

import android.util.Log;

import com.zenranex.sdk.common.GlobalData;

public class LJLog {

	// 仅调试模式下打印
	public static void log(String tag, String msg, int priority) {
		if (GlobalData.getInstance().isDebug()) {
			Log.println(priority, tag, msg);
		}
	}
}
