/*
 * Sends SMS verification codes and checks them with the server, reporting outcomes to the caller
 * through a Handler instead of a return value. Both methods post the phone number and a type value
 * to the given URL, and CheckCode also sends the code the user entered. The JSON "code" field of a
 * parsed response is mapped to message what-values. In sendCode, "1" gives 0 and "0" gives 1. In
 * CheckCode, "1" gives 2 and "0" gives 3. Network failures and unparseable bodies only log, so the
 * handler receives nothing in those cases.
 */
package com.belberix.shnews.self.view;

import android.os.Handler;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SMSUtils {

	/**
	 * 发送短信
	 * 
	 * @param url
	 *            接口地址
	 * @param phone
	 *            手机号码
	 * @param handler
	 */
	public static void sendCode(String url, String phone, final int vt,
			final Handler handler) {

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCCODE");
		params.put("phone", phone);
		// The type value is forwarded unchanged as an int parameter.
		params.put("type", vt);

		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					JSONObject object = new JSONObject(new String(responseBody));
					// The two checks are separate ifs, but one code value can match at most one of
					// them, so at most one message is sent. Any other code, or a missing one (read
					// as ""), sends none.
					if ("1".equals(object.optString("code", ""))) {
						handler.sendEmptyMessage(0);
					}
					if ("0".equals(object.optString("code", ""))) {
						handler.sendEmptyMessage(1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// 短信发送失败
				Log.v("ZL", "短信发送失败");
			}
		});
	}

	/**
	 * 验证码验证
	 * 
	 * @param url
	 *            接口地址
	 * @param phone
	 *            手机号码
	 * @param handler
	 */
	public static void CheckCode(String url, String phone, final int vt,
			String vc, final Handler handler) {

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCCODE");
		params.put("phone", phone);
		params.put("type", vt);
		// The entered code goes under "code", the same key the response uses for its status.
		params.put("code", vc);

		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// 验证码验证请求失败
				Log.v("ZL", "验证码验证返回信息失败" + statusCode);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					JSONObject object = new JSONObject(new String(responseBody));
					if ("1".equals(object.optString("code", ""))) {
						handler.sendEmptyMessage(2);
					} 
					if ("0".equals(object.optString("code", ""))) {
						handler.sendEmptyMessage(3);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
