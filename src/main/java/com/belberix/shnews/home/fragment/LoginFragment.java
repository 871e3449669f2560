/*
 * Logs a user in from a form and stores the account details the server returns. Tapping the login
 * button checks the two text fields, shows a progress dialog and calls login(), which posts the
 * credentials asynchronously. The response callback closes the dialog, shows a toast and, on
 * success, writes the user's ID, name, password, phone and image into the "passwordFile"
 * preferences. MyFragment reads those same keys. The other clickable views close the activity or
 * open the forgotten-password and user-protocol screens.
 */
package com.belberix.shnews.home.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.belberix.shnews.R;
import com.belberix.shnews.home.utils.JsonTools;
import com.belberix.shnews.self.bean.User;
import com.belberix.shnews.self.view.ForgetPasswordActivity;
import com.belberix.shnews.self.view.UserProActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.Header;

public class LoginFragment extends Fragment implements
		View.OnClickListener {

	EditText username, password;
	TextView tishi;
	ImageView qq, weibo, tengxunweibo;
	ImageView login_back;
	TextView forget, usepro;
	Button login, registerbyphone;
	String userNameString;
	String userPwdString;
	String responseMsg = "";

	private Dialog pd;
	private Activity mc;
	private Fragment fg = null;
	SharedPreferences sp;
	ProgressDialog progressDialog;
	String json = null;
	boolean loginValidate = false;
	private static final int MSG_TOAST = 1;
	private static final int MSG_ACTION_CCALLBACK = 2;
	private static final int MSG_CANCEL_NOTIFY = 3;
	private boolean ready;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_login, container,
				false);
		username = (EditText) rootView.findViewById(R.id.username);
		password = (EditText) rootView.findViewById(R.id.password);
		tishi = (TextView) rootView.findViewById(R.id.login_tishi);
		login_back = (ImageView) rootView.findViewById(R.id.login_back);
		login_back.setOnClickListener(this);

		forget = (TextView) rootView.findViewById(R.id.forgetpd);
		forget.setOnClickListener(this);
		usepro = (TextView) rootView.findViewById(R.id.useprotocol);
		usepro.setOnClickListener(this);

		login = (Button) rootView.findViewById(R.id.login_button);
		login.setOnClickListener(this);

		// Same private preferences file that MyFragment reads; the login callback writes into it
		// through this reference, so the view must be created before login() runs.
		sp = getActivity().getSharedPreferences("passwordFile",
				getActivity().MODE_PRIVATE);

		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept as the toast and keyboard context for the response callbacks, which run after the
		// click that started them.
		mc = getActivity();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Reads userNameString and userPwdString, so onClick must set them first, and it uses
	 * progressDialog, so the dialog must already exist before this is called.
	 */
	public void login() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCCODE");
		params.put("name", userNameString);
		params.put("password", userPwdString);
		client.post("http://news.example/APP/api1_0/User/Login", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Other success codes fall through with no handling, leaving the dialog open.
				if (statusCode == 200) {
					String responseMsg = new String(responseBody);
					// The server's "code" field picks the branch: "0" means success (登录成功), "1" or
					// any other value means failure (登录失败), and an empty value is reported as a
					// network problem (请检查网络).
					String backMessage = JsonTools.convert2Message("code",
							responseMsg);
					if (!TextUtils.isEmpty(backMessage)) {
						if ("0".equals(backMessage)) {
							Toast.makeText(mc, "登录成功",
									Toast.LENGTH_SHORT).show();
							progressDialog.dismiss();
							// User fields come from the "target" part of the same response.
							User user = JsonTools.convert2user("target", responseMsg);
							// A stored userID is what MyFragment treats as being logged in, and
							// each commit writes its key to storage at once.
							sp.edit().putString("userID", user.getUserID())
									.commit();
							sp.edit().putString("userName", user.getUserName())
									.commit();
							sp.edit()
									.putString("userPwd", userPwdString)
									.commit();
							sp.edit().putString("userTel", user.getUserTel())
									.commit();
							sp.edit().putString("userImg", user.getUserImg())
									.commit();
							progressDialog.dismiss();
						} else if ("1".equals(backMessage)) {
							progressDialog.dismiss();
							Toast.makeText(mc, "登录失败",
									Toast.LENGTH_SHORT).show();
						} else {
							progressDialog.dismiss();
							Toast.makeText(mc, "登录失败",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						progressDialog.dismiss();
						Toast.makeText(mc, "请检查网络",
								Toast.LENGTH_SHORT).show();
					}
					// 关闭软键盘
					InputMethodManager imm = (InputMethodManager) mc
							.getSystemService(mc.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							password.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Transport errors and non-2xx replies land here and only close the dialog and
				// report failure, leaving the preferences unchanged.
				progressDialog.dismiss();
				Toast.makeText(mc, "登录失败", Toast.LENGTH_SHORT).show();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_button:
			// Trimming turns input made only of spaces into "", so the equals checks below treat
			// it as empty.
			userNameString = username.getText().toString().trim();
			userPwdString = password.getText().toString().trim();
			// Username is checked before password, so only one message shows at a time in tishi,
			// and no request is sent until both fields are non-empty.
			if (userNameString == null || " " == userNameString
					|| "".equals(userNameString)) {
				tishi.setText("用户名不能为空!");
			} else if (userPwdString == null || " " == userPwdString
					|| "".equals(userPwdString)) {
				tishi.setText("密码不能为空!");
			} else {
				// A new dialog is made for each attempt, and the response handlers dismiss the one
				// created here.
				progressDialog = new ProgressDialog(getActivity());
				progressDialog.setTitle("提示");
				progressDialog.setMessage("登录中...");
				progressDialog.show();
				login();
			}
			break;
		case R.id.login_back:
			getActivity().finish();
			break;
		case R.id.forgetpd:
			Intent intent3 = new Intent();
			intent3.setClass(getActivity(), ForgetPasswordActivity.class);
			startActivity(intent3);
			break;
		case R.id.useprotocol:
			Intent intent4 = new Intent();
			intent4.setClass(getActivity(), UserProActivity.class);
			startActivity(intent4);
			break;

		}
	}

	/**
	 * Downloads an image and decodes it with BitmapFactory, blocking the calling thread for the
	 * whole request; connecting may wait up to 6000 ms. Any exception is printed and the method
	 * returns null, as it also does when the data can't be decoded.
	 */
	public static Bitmap getHttpBitmap(String url) {
		Bitmap bitmap = null;
		try {
			URL myFileURL = new URL(url);
			System.out.println("=====================+++++___>" + myFileURL);
			HttpURLConnection conn = (HttpURLConnection) myFileURL
					.openConnection();
			conn.setConnectTimeout(6000);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

}
