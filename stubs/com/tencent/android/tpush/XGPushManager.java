// Stand-in for XG push's XGPushManager (not served by any registry; push is not rebuilt here):
// registration answers on the main looper with a token made on this device for this process.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class XGPushManager {

	private static final String TOKEN = UUID.randomUUID().toString().replace("-", "");

	public static void registerPush(Context context, final XGIOperateCallback callback) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (XGPushConfig.debug) {
				Log.d("XGPush", "registered, token " + TOKEN);
			}
			callback.onSuccess(TOKEN, 0);
		});
	}

	public static void onActivityStoped(Activity activity) {
		if (XGPushConfig.debug) {
			Log.d("XGPush", "stopped " + activity.getClass().getName());
		}
	}
}
