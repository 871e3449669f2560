/*
 * Lets a user set a new password, using a user id and old password that arrive as the "userId" and
 * "oldPwd" extras of the launching Intent. The complete button runs completeReset. That method
 * checks the two entry fields locally and, only if they pass, calls resetPassword to post the
 * change to the server. The asynchronous handler reads the JSON "code" field. A "0" shows success
 * and closes the screen. A "1", an empty code or a failed request shows a failure toast and leaves
 * the screen open.
 */
package com.belberix.shnews.self.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.belberix.shnews.R;
import com.belberix.shnews.home.utils.JsonTools;

import org.apache.http.Header;

public class ResetPwdActivity extends Activity {

	/**
	 * Copied from the Intent extras in onCreate. Either is null if the launcher did not supply it,
	 * and both are sent unchanged by resetPassword.
	 */
	private String userId;
	private String oldPwd;
	private EditText et_new_pass;
	private EditText et_new_confirm_pass;
	private Button finishview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_reset_pwd);
		userId = getIntent().getStringExtra("userId");
		oldPwd = getIntent().getStringExtra("oldPwd");
		findViewById(R.id.cp_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ResetPwdActivity.this.finish();
			}
		});
		et_new_pass = (EditText) findViewById(R.id.et_new_pass);
		et_new_confirm_pass = (EditText) findViewById(R.id.et_new_confirm_pass);
		finishview = (Button) findViewById(R.id.cp_complete);
		finishview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				completeReset();
			}
		});
	}

	public void completeReset() {

		// Both fields are trimmed, so input made only of spaces counts as empty, and leading or
		// trailing spaces never become part of the password.
		String newPwd = et_new_pass.getText().toString().trim();
		String confirmPwd = et_new_confirm_pass.getText().toString().trim();

		if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd)) {
			Toast.makeText(getApplicationContext(), "密码不能为空",
					Toast.LENGTH_SHORT).show();
		} else {
			// Only the new password's length is checked, because the equality test below covers
			// the confirmation. For example, "abc12" (5 chars) is rejected here, a 16-char value
			// passes, and a 17-char value is rejected by the next branch.
			if (newPwd.length() < 6) {
				Toast.makeText(getApplication(), "密码长度不能少于6位",
						Toast.LENGTH_SHORT).show();
			} else if (newPwd.length() > 16) {
				Toast.makeText(getApplication(), "密码长度不能多于16位",
						Toast.LENGTH_SHORT).show();
			} else {
				if (!newPwd.equals(confirmPwd)) {
					Toast.makeText(getApplicationContext(), "两次输入不一致",
							Toast.LENGTH_SHORT).show();
				} else {
					resetPassword(newPwd);
				}
			}

		}
	}

	/**
	 * Builds a form-encoded POST with the access code, user id, old password and new password. The
	 * call returns at once and the handler runs later, so completeReset gets no result back from
	 * it.
	 */
	public void resetPassword(String newPwd) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCCODE");
		System.out.println("用户ID"+userId);
		params.put("id", userId);
		params.put("oldPassword", oldPwd);
		params.put("password", newPwd);
		client.post("http://news.example/APP/api1_0/User/ModifyPassword", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						LogUtils.e("___________" + new String(responseBody));
						// A success callback with any status other than 200 falls through without
						// a toast.
						if (statusCode == 200) {
							String responseMsg = new String(responseBody);
							String backMessage = JsonTools.convert2Message(
									"code", responseMsg);
							if (!TextUtils.isEmpty(backMessage)) {
								// A code other than "0" or "1" produces no message, and the screen
								// stays open.
								if ("0".equals(backMessage)) {

									Toast.makeText(getApplicationContext(),
											"修改成功", Toast.LENGTH_SHORT).show();
									ResetPwdActivity.this.finish();
								} else if ("1".equals(backMessage)) {
									Toast.makeText(getApplicationContext(),
											"修改失败", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(getApplication(), "修改失败",
										Toast.LENGTH_SHORT).show();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Toast.makeText(getApplicationContext(), "修改失败",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

}
