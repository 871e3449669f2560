// Stand-in for the WeChat SDK's IWXAPI (not served by any registry; WeChat is not rebuilt here).
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean sendReq(SendMessageToWX.Req req);
}
