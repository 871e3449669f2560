/*
 * Drives LoginActivity by typing into its username and password fields and tapping the login
 * button, then checks the inline hint under the form, the toasts and the values left in shared
 * preferences. The open and login helpers serve both tests, and open builds a new activity on
 * every call. The second test checks that the forgot-password and protocol links each start their
 * own screen, and that the back button finishes the activity.
 */
package com.belberix.shnews.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.belberix.shnews.AppTest;
import com.belberix.shnews.R;
import com.belberix.shnews.self.view.ForgetPasswordActivity;
import com.belberix.shnews.self.view.LoginActivity;
import com.belberix.shnews.self.view.UserProActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginFragmentTest extends AppTest {

	static LoginActivity open() {
		return start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
	}

	/**
	 * Both fields are set before the click, so each call replaces whatever the previous call
	 * typed.
	 */
	static void login(View v, String name, String password) {
		((EditText) v.findViewById(R.id.username)).setText(name);
		((EditText) v.findViewById(R.id.password)).setText(password);
		v.findViewById(R.id.login_button).performClick();
	}

	@Test
	public void loginRefusesEmptyAndWrongAndStoresTheRightUser() {
		LoginActivity a = open();
		View v = a.findViewById(android.R.id.content);
		// A single space is refused as an empty username, so the username check must trim the text
		// before testing it.
		login(v, " ", "123456");
		assertEquals("用户名不能为空!", text(v, R.id.login_tishi));
		login(v, "zhangsan", "");
		assertEquals("密码不能为空!", text(v, R.id.login_tishi));
		login(v, "zhangsan", "654321");
		waitForToast("登录失败");
		// A refused login stores no userID.
		assertNull(prefs().getString("userID", null));
		login(v, "zhangsan", "123456");
		waitForToast("登录成功");
		// Only the right password stores the user record: id, name, password, phone and avatar
		// URL, as the stub server returns them.
		assertEquals("1", prefs().getString("userID", null));
		assertEquals("zhangsan", prefs().getString("userName", null));
		assertEquals("123456", prefs().getString("userPwd", null));
		assertEquals("13800000001", prefs().getString("userTel", null));
		assertEquals("http://news.example/upload/head1.png", prefs().getString("userImg", null));
	}

	@Test
	public void forgetAndProtocolOpenTheirScreensAndBackCloses() {
		LoginActivity a = open();
		a.findViewById(R.id.forgetpd).performClick();
		assertEquals(ForgetPasswordActivity.class.getName(), next(a).getComponent().getClassName());
		a.findViewById(R.id.useprotocol).performClick();
		assertEquals(UserProActivity.class.getName(), next(a).getComponent().getClassName());
		// login_back finishes the activity instead of starting another screen.
		a.findViewById(R.id.login_back).performClick();
		assertTrue(a.isFinishing());
	}
}
