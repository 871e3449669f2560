/*
 * Displays the signed-in user's profile from the "passwordFile" preferences and routes taps to
 * related screens. onCreate fills the avatar, nickname, intro and phone number, and enables the
 * relativeLayout4 row only when no "userTel" is stored. onResume refreshes the nickname and avatar
 * so edits made on other screens appear on return. A single onClick dispatches by view id, and
 * logging out clears the stored preferences before opening the login screen. Back, whether by key
 * or by the back view, opens MainActivity with a slide-right transition instead of only finishing.
 */
package com.belberix.shnews.self.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belberix.shnews.R;
import com.belberix.shnews.base.view.RoundImageView;
import com.belberix.shnews.home.view.MainActivity;

public class SelfActivity extends Activity implements View.OnClickListener {

	RoundImageView head;

	TextView nickname;
	TextView intro;
	TextView userTel;
	RelativeLayout mylike;
	RelativeLayout mytalk;
	RelativeLayout newsinform;
	RelativeLayout myfatie;
	RelativeLayout changepass;
	RelativeLayout relativeLayout4;
	Button self_quit;
	RelativeLayout self_black;
	TextView weibobind;
	TextView txweibobind;
	TextView self_back;
	SharedPreferences sp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_success);
		// The change-password and logout code use this same preference file, and every profile
		// field shown here is read from it.
		sp = getSharedPreferences("passwordFile", this.MODE_PRIVATE);
		head = (RoundImageView) findViewById(R.id.self_head);
		head.setOnClickListener(this);
		intro = (TextView) findViewById(R.id.self_intro);
		intro.setOnClickListener(this);
		nickname = (TextView) findViewById(R.id.self_nickname);
		nickname.setOnClickListener(this);
		userTel = (TextView) findViewById(R.id.success_usertel);
		changepass = (RelativeLayout) findViewById(R.id.change_password);
		changepass.setOnClickListener(this);
		mylike = (RelativeLayout) findViewById(R.id.self_mylike);
		mylike.setOnClickListener(this);
		mytalk = (RelativeLayout) findViewById(R.id.self_mytalk);
		mytalk.setOnClickListener(this);
		self_quit = (Button) findViewById(R.id.self_quit);
		self_quit.setOnClickListener(this);
	
		self_back = (TextView) findViewById(R.id.self_back);
		self_back.setOnClickListener(this);
		
		relativeLayout4 = (RelativeLayout) findViewById(R.id.relativeLayout4);
		relativeLayout4.setOnClickListener(this);
		
		// A stored phone number picks the branch. Both branches set the same avatar, name and
		// intro and differ only in the phone text and whether relativeLayout4 accepts taps.
		if (sp.getString("userTel", null) != null) {

			head.setImageUrl(sp.getString("userImg", null)
	    			);
			nickname.setText(sp.getString("userName", null));
			intro.setText(sp.getString("personal", ""));
			// The fallback text cannot show here, because this branch runs only when userTel is
			// non-null.
			userTel.setText(sp.getString("userTel", "未绑定号码"));
			relativeLayout4.setEnabled(false);

		} else {
			head.setImageUrl(sp.getString("userImg", null)
	    			);
			nickname.setText(sp.getString("userName", null));
			intro.setText(sp.getString("personal", ""));
			userTel.setText("未绑定号码");
			relativeLayout4.setEnabled(true);
			
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.self_head:
			Intent intent1 = new Intent();
			intent1.setClass(SelfActivity.this, Self_mycountActivity.class);
			startActivity(intent1);
			break;
		case R.id.change_password:
			Intent intent3 = new Intent();
			intent3.setClass(SelfActivity.this,
					Self_changepasswordActivity.class);
			startActivity(intent3);
			// Finishing here means back from the password screen does not return to this profile.
			// The comments entry does the same, while the avatar and likes entries keep this
			// screen on the stack.
			finish();
		

			break;

		case R.id.self_mylike:

			Intent intent6 = new Intent();
			intent6.setClass(SelfActivity.this, Self_mylikeActivity.class);
			startActivity(intent6);
			
			break;
		case R.id.self_mytalk:

			Intent intent7 = new Intent();
			intent7.setClass(SelfActivity.this, Self_mytalkActivity.class);
			startActivity(intent7);
			finish();
			break;
		case R.id.self_quit:
			// clear() removes every key in the file, not just the login fields, and commit writes
			// the change synchronously before the login screen opens.
			getSharedPreferences("passwordFile", this.MODE_PRIVATE).edit()
					.clear().commit();

			// The key was just cleared, so this read returns its default.
			Log.i("cs", getSharedPreferences("passwordFile", this.MODE_PRIVATE)
					.getString("userImg", "meil"));
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			finish();
			break;

		case R.id.self_back:
			Intent intent11 = new Intent();
			intent11.setClass(this, MainActivity.class);
			startActivity(intent11);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
			
			case R.id.relativeLayout4:
			// Reachable only while the row is enabled, which onCreate allows only when no phone
			// number is stored.
			Toast.makeText(this, "\ufffd\ufffd\ufffd\u05bb\ufffd\ufffd\ufffd\ufffd\ufffd", Toast.LENGTH_LONG).show();
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// Starts MainActivity explicitly instead of calling super, so back leads to the main
		// screen even when this activity was not opened from it.
		Intent intent12 = new Intent();
		intent12.setClass(this, MainActivity.class);
		startActivity(intent12);
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		// Re-reads name and avatar on every resume. The intro and phone are set only in onCreate.
		nickname.setText(sp.getString("userName", null));
		head.setImageUrl(sp.getString("userImg", "")
    			);
	}
}
