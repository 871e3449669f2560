/*
 * Shows the account saved in the "passwordFile" preferences: the avatar through
 * RoundImageView.setImageUrl, the user name and the telephone. A missing entry reads as an empty
 * string, and an empty telephone shows "未绑定" instead.
 */
package com.belberix.shnews.self.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belberix.shnews.R;
import com.belberix.shnews.base.view.RoundImageView;

/**
 * 我的账号：保存的头像、用户名和手机号
 */
public class Self_mycountActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_self_mycount);
		SharedPreferences sp = getSharedPreferences("passwordFile", MODE_PRIVATE);
		((RoundImageView) findViewById(R.id.mycount_img)).setImageUrl(sp.getString("userImg", ""));
		((TextView) findViewById(R.id.mycount_name)).setText(sp.getString("userName", ""));
		// Empty covers both a missing key and a blank saved number.
		String tel = sp.getString("userTel", "");
		((TextView) findViewById(R.id.mycount_tel)).setText(TextUtils.isEmpty(tel) ? "未绑定" : tel);
		findViewById(R.id.mycount_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
