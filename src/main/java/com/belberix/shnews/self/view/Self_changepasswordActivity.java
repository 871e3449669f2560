/*
 * Changes the signed-in user's password, taking the user id and current password from the
 * "passwordFile" preferences. When the old-password field loses focus, it is compared with the
 * stored "userPwd" and cleared with a toast if they differ. The complete button makes onClick
 * check the three fields in order, store them in password1 to password3, and only then call
 * changePassword, which posts the change asynchronously. On code "0" the handler saves the new
 * password locally and closes the screen. It shows failure on "1", an empty code or a network
 * failure, and calls RestLogin on "444" or "445".
 */
package com.belberix.shnews.self.view;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.belberix.shnews.R;
import com.belberix.shnews.base.view.InpageActivity;
import com.belberix.shnews.home.utils.JsonTools;

import org.apache.http.Header;

/**
 * 修改密码
 * 
 */
public class Self_changepasswordActivity extends InpageActivity  implements View.OnClickListener{
	
	ImageView changep_back;
	Button cp_complete;
	// 超时设定
	private static final int REQUEST_TIMEOUT = 5 * 1000;
	private static final int SO_TIMEOUT = 10 * 1000;
	String responseMsg = "";
	boolean loginValidate = false;
	EditText oldpass;
	EditText newpass;
	EditText newpassagain;
	/**
	 * Set from the trimmed fields on each complete tap and read by changePassword and its response
	 * handler, which stores password2 on success.
	 */
	String password1;
	String password2;
	String password3;
	ProgressDialog progressDialog;
	SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_self_changepassword);
		sp = getSharedPreferences("passwordFile", this.MODE_PRIVATE);

		changep_back = (ImageView) findViewById(R.id.cp_back);
		changep_back.setOnClickListener(this);

		cp_complete = (Button) findViewById(R.id.cp_complete);
		cp_complete.setOnClickListener(this);

         oldpass=(EditText) findViewById(R.id.oldpass);
         
         oldpass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Log.i("cs", "sp:"+sp.getString("userID", ""));

				// The check runs only when focus is lost, so typing is not interrupted. It
				// compares trimmed text, so a stored "abc123" matches an entry of " abc123 ".
				if (!hasFocus) {
				if (!oldpass.getText().toString().trim().equals(sp.getString("userPwd", ""))) {
					oldpass.setText("");
					oldpass.setFocusable(true);
					Log.i("cs", "now:"+oldpass.getText().toString().trim());

				    Toast.makeText(getApplicationContext(), "旧密码输入错误", Toast.LENGTH_SHORT).show();;		
				    }				
				}
			}
		});
         
         newpass=(EditText)findViewById(R.id.newpass);
         
         newpassagain=(EditText) findViewById(R.id.newpassagain);
	}

	public void changePassword() {


		AsyncHttpClient client = new AsyncHttpClient();
		// Attaching the persistent cookie store sends cookies saved earlier with this request and
		// keeps any new ones the server sets.
		PersistentCookieStore cookieStore = new PersistentCookieStore(this);
		client.setCookieStore(cookieStore);

		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCCODE");
		// The id is null if userID was never stored. The old password sent is what the user typed,
		// not the stored copy.
		params.put("id", sp.getString("userID", null));
		params.put("oldPassword", password1);
		params.put("password", password2);
		client.post("http://news.example/APP/api1_0/User/ModifyPassword", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (statusCode == 200) {
							String responseMsg = new String(responseBody);
							// 将数据conver为message
							String backMessage = JsonTools.convert2Message(
									"code", responseMsg);
							if (!TextUtils.isEmpty(backMessage)) {
								if ("0".equals(backMessage)) {
									
									Toast.makeText(getApplicationContext(),
											"修改成功", Toast.LENGTH_SHORT).show();
									// Keeps the local copy matching the server, so the focus check
									// above accepts the new password next time.
									sp.edit().putString("userPwd", password2).commit();
									Self_changepasswordActivity.this.finish();
								} else if ("1".equals(backMessage)) {
									Toast.makeText(getApplicationContext(),
											"修改失败", Toast.LENGTH_SHORT).show();
								} else if ("445".equals(backMessage)
										|| "444".equals(backMessage)) {
									// Codes 444 and 445 go to the inherited RestLogin instead of
									// showing an error. Any other non-empty code shows nothing.
									RestLogin();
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cp_back:
			finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		
			break;
		case R.id.cp_complete:
		
			password1 =oldpass.getText().toString().trim() ;
			password2 =newpass.getText().toString().trim() ;
			password3 =newpassagain.getText().toString().trim() ;
			// trim always returns a string, so emptiness is the real test. Checks run in a fixed
			// order and stop at the first failure. For example, old "x" with new "12345" reports
			// the length error before the confirmation is looked at.
			if(password1==null||"".equals(password1)){
				Toast.makeText(getApplicationContext(), "请输入旧密码",
						Toast.LENGTH_SHORT).show();
			} else if(password2==null||"".equals(password2)){
				Toast.makeText(getApplicationContext(), "请输入新密码",
						Toast.LENGTH_SHORT).show();
			}else if(password2.length() < 6){
				Toast.makeText(getApplication(), "密码长度不能少于6位", Toast.LENGTH_SHORT).show();
			}else if(password2.length() > 16){
				Toast.makeText(getApplication(), "密码长度不能多于16位", Toast.LENGTH_SHORT).show();
			} else {
				// The confirmation is checked only after the new password passes the 6 to 16
				// length rule, so an empty confirmation alongside a too-short new password reports
				// only the length.
				if(password3==null||"".equals(password3)){
					Toast.makeText(getApplicationContext(), "请再一次输入新密码",
							Toast.LENGTH_SHORT).show();
				}else if(!password3.equals(password2)){
					Toast.makeText(getApplicationContext(), "两次密码输入不一致！",
							Toast.LENGTH_SHORT).show();
				} else {
					changePassword();
				}
			}
			
			break;
		default:
			break;
		}
	}
}
