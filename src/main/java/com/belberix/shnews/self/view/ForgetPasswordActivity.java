/*
 * Recovers a password in three steps. "Get code" asks SMSUtils.sendCode to send a code to the
 * phone, "next" asks SMSUtils.CheckCode to verify it, and both report back through handler
 * messages. A message with what 3 calls findByPhone, which looks the user up by phone and opens
 * ResetPwdActivity with the user id and stored password. The handler is built during construction
 * on the main thread, so its messages and toasts run there.
 */
package com.belberix.shnews.self.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.belberix.shnews.R;
import com.belberix.shnews.home.utils.JsonTools;

import org.apache.http.Header;

/**
 * 忘记密码：给手机发验证码，验证通过后按手机号取用户，进入ResetPwdActivity重设密码
 */
public class ForgetPasswordActivity extends Activity implements View.OnClickListener {
	EditText phone, code;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// What 0 and 2 end the attempt with a toast, 1 confirms that the code was sent, and 3
			// is the only path on to findByPhone.
			switch (msg.what) {
			case 0:
				Toast.makeText(getApplicationContext(), "该手机号未注册", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(getApplicationContext(), "验证码已发送", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "验证码错误", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				findByPhone();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forget_password);
		phone = (EditText) findViewById(R.id.forget_phone);
		code = (EditText) findViewById(R.id.forget_code);
		findViewById(R.id.forget_back).setOnClickListener(this);
		findViewById(R.id.forget_getcode).setOnClickListener(this);
		findViewById(R.id.forget_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Read for every button, back included, so both branches below share it.
		String phoneString = phone.getText().toString().trim();
		switch (v.getId()) {
		case R.id.forget_back:
			finish();
			break;
		case R.id.forget_getcode:
			if (TextUtils.isEmpty(phoneString)) {
				Toast.makeText(getApplicationContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
			} else {
				SMSUtils.sendCode("http://api.example/APP/api1_0/User/SendCode", phoneString, 2, handler);
			}
			break;
		case R.id.forget_next:
			String codeString = code.getText().toString().trim();
			// Both fields must be non-empty after trimming before any request is made.
			if (TextUtils.isEmpty(phoneString) || TextUtils.isEmpty(codeString)) {
				Toast.makeText(getApplicationContext(), "手机号和验证码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				SMSUtils.CheckCode("http://api.example/APP/api1_0/User/CheckCode", phoneString, 2, codeString, handler);
			}
			break;
		}
	}

	public void findByPhone() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCCODE");
		// The phone field is read again when the code is accepted, rather than reusing the value
		// that was checked.
		params.put("phone", phone.getText().toString().trim());
		client.post("http://api.example/APP/api1_0/User/FindByPhone", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String str = new String(responseBody);
				// Any code other than "0" ends here without a toast.
				if ("0".equals(JsonTools.convert2Message("code", str))) {
					// target is itself JSON text, so it is parsed again for UserID and Password.
					String target = JsonTools.convert2Message("target", str);
					Intent intent = new Intent(ForgetPasswordActivity.this, ResetPwdActivity.class);
					intent.putExtra("userId", JsonTools.convert2Message("UserID", target));
					intent.putExtra("oldPwd", JsonTools.convert2Message("Password", target));
					startActivity(intent);
					// Finishing here means pressing back in ResetPwdActivity leaves the flow
					// instead of returning to this screen.
					finish();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(getApplicationContext(), "连接服务器失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
