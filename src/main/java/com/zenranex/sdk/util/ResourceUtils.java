/*
 * Resolves resource ids at runtime in the context's own package, yielding 0 when unmatched.
 */
package com.zenranex.sdk.util;

import android.content.Context;

public class ResourceUtils {

	// 按名称和类型取资源id
	public static int getResID(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type,
				context.getPackageName());
	}
}
