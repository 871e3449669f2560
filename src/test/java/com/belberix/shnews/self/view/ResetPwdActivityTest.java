/*
 * Checks that the reset screen refuses bad new passwords with a toast each, before any request,
 * and accepts one at the 16-character limit.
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

public class ResetPwdActivityTest extends AppTest {

	@Test
	public void newPasswordMustBeGivenTwiceWithSixToSixteenCharacters() throws Exception {
		ResetPwdActivity r = start(ResetPwdActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				ResetPwdActivity.class).putExtra("userId", "1").putExtra("oldPwd", "123456"));
		// Each row is new password, confirmation, expected toast. A blank-looking confirmation
		// counts as empty, 5 and 17 characters fall outside the range, and a mismatch is caught
		// last.
		String[][] refused = { { "", "", "密码不能为空" }, { "abcdef", " ", "密码不能为空" },
				{ "abcde", "abcde", "密码长度不能少于6位" }, { "abcdefghijklmnopq", "abcdefghijklmnopq", "密码长度不能多于16位" },
				{ "abcdef", "abcdeg", "两次输入不一致" } };
		for (String[] c : refused) {
			((EditText) r.findViewById(R.id.et_new_pass)).setText(c[0]);
			((EditText) r.findViewById(R.id.et_new_confirm_pass)).setText(c[1]);
			r.findViewById(R.id.cp_complete).performClick();
			assertEquals(c[0] + "/" + c[1], c[2], toast());
		}
		// All refusals keep the screen open, and the server still accepts the old password.
		assertFalse(r.isFinishing());
		assertTrue(post("User/Login", "name=zhangsan&password=123456").startsWith("{\"code\":0"));

		((EditText) r.findViewById(R.id.et_new_pass)).setText("abcdefghijklmnop");
		((EditText) r.findViewById(R.id.et_new_confirm_pass)).setText("abcdefghijklmnop");
		// 16 characters is the upper bound and is accepted.
		r.findViewById(R.id.cp_complete).performClick();
		waitForToast("修改成功");
		assertTrue(post("User/Login", "name=zhangsan&password=abcdefghijklmnop").startsWith("{\"code\":0"));
	}
}
