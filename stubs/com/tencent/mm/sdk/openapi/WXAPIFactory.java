// Stand-in for the WeChat SDK's WXAPIFactory (not served by any registry; WeChat is not rebuilt
// here): the API it makes keeps and logs the last request in lastReq.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

public class WXAPIFactory {

	/** The last request handed to any IWXAPI.sendReq. */
	public static SendMessageToWX.Req lastReq;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				lastReq = req;
				Log.i("WXAPI", "sendReq scene=" + req.scene + " title=" + req.message.title
						+ " url=" + req.message.mediaObject.webpageUrl);
				return true;
			}
		};
	}
}
