/*
 * Checks the change-password screen. A good change is saved on the server and in the userPwd
 * preference. A wrong old password is caught locally on leaving the field, and bad new values are
 * refused with their own toasts. A wrong old password that reaches the server fails and changes
 * nothing.
 */
package com.belberix.shnews.self.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.belberix.shnews.AppTest;
import com.belberix.shnews.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class Self_changepasswordActivityTest extends AppTest {

	/**
	 * Logs in first, since the screen checks against the stored password.
	 */
	static Self_changepasswordActivity open() {
		login();
		return start(Self_changepasswordActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), Self_changepasswordActivity.class));
	}

	/**
	 * Fills old, new and repeat in that order and presses Complete. Only the first three fields
	 * are read, so a row that also carries its expected toast can be passed whole.
	 */
	static void change(Self_changepasswordActivity a, String... fields) {
		int[] ids = { R.id.oldpass, R.id.newpass, R.id.newpassagain };
		for (int i = 0; i < 3; i++) {
			((EditText) a.findViewById(ids[i])).setText(fields[i]);
		}
		a.findViewById(R.id.cp_complete).performClick();
	}

	@Test
	public void goodPasswordIsSavedOnTheServerAndInThePreferences() throws Exception {
		Self_changepasswordActivity a = open();
		change(a, "123456", "654321", "654321");
		waitForToast("修改成功");
		assertTrue(a.isFinishing());
		assertEquals("654321", prefs().getString("userPwd", null));
		assertTrue(post("User/Login", "name=zhangsan&password=654321").startsWith("{\"code\":0"));
	}

	@Test
	public void wrongOldAndBadNewPasswordsAreRefused() throws Exception {
		Self_changepasswordActivity a = open();
		EditText old = (EditText) a.findViewById(R.id.oldpass);
		// Moving focus away from the old-password field checks it against the stored password, and
		// a wrong one is toasted and cleared.
		old.requestFocus();
		old.setText("111111");
		a.findViewById(R.id.newpass).requestFocus();
		assertEquals("旧密码输入错误", toast());
		assertEquals("", old.getText().toString());

		// Each row is old, new, repeat, expected toast. A new password of only a space counts as
		// missing, and lengths 5 and 17 are outside the allowed 6 to 16.
		String[][] refused = { { "", "654321", "654321", "请输入旧密码" }, { "123456", " ", "654321", "请输入新密码" },
				{ "123456", "65432", "65432", "密码长度不能少于6位" },
				{ "123456", "abcdefghijklmnopq", "abcdefghijklmnopq", "密码长度不能多于16位" },
				{ "123456", "654321", "", "请再一次输入新密码" }, { "123456", "654321", "654320", "两次密码输入不一致！" } };
		for (String[] c : refused) {
			change(a, c);
			assertEquals(String.join("/", c), c[3], toast());
		}
		// Passing the local checks, the wrong old password is refused by the server, so the
		// preference and the server password stay the same.
		change(a, "111111", "654321", "654321");
		waitForToast("修改失败");
		assertFalse(a.isFinishing());
		assertEquals("123456", prefs().getString("userPwd", null));
		assertTrue(post("User/Login", "name=zhangsan&password=123456").startsWith("{\"code\":0"));
	}
}
