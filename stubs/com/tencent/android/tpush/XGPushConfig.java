// Stand-in for XG push's XGPushConfig (not served by any registry; push is not rebuilt here): the
// debug switch makes XGPushManager log what it does.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

	static boolean debug;

	public static void enableDebug(Context context, boolean enable) {
		debug = enable;
	}
}
