/*
 * Shows and hides Android ProgressDialogs. The resource-id overload reuses a dialog the caller
 * keeps and creates one only when given null, so callers store the returned instance to reuse it
 * and to dismiss it later.
 */
package com.zenranex.sdk.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载对话框
 */
public class ProgressUtils {

	// 标题和内容为字符串资源id
	public static ProgressDialog show(Context ctx, ProgressDialog pd,
			int titleRes, int msgRes) {
		if (pd == null) {
			pd = new ProgressDialog(ctx);
		}
		pd.setTitle(ctx.getString(titleRes));
		pd.setMessage(ctx.getString(msgRes));
		pd.show();
		return pd;
	}

	public static ProgressDialog show(Context ctx, String title, String msg) {
		return ProgressDialog.show(ctx, title, msg);
	}

	public static void dismiss(ProgressDialog pd) {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}
}
