/*
 * Base activity whose RestLogin clears the passwordFile preferences, shows an expired-login toast
 * and starts LoginActivity, without finishing this activity.
 */
package com.belberix.shnews.base.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.belberix.shnews.self.view.LoginActivity;

/** 需要登录的页面：服务器说登录失效（444/445）时调用RestLogin */
public class InpageActivity extends Activity {

	public void RestLogin() {
		getSharedPreferences("passwordFile", MODE_PRIVATE).edit().clear().commit();
		Toast.makeText(getApplicationContext(), "登录已过期，请重新登录", Toast.LENGTH_SHORT).show();
		startActivity(new Intent(this, LoginActivity.class));
	}
}
