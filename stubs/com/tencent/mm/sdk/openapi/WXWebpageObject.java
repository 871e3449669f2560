// Stand-in for the WeChat SDK's WXWebpageObject (not served by any registry; WeChat is not rebuilt).
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {

	public String webpageUrl;
}
