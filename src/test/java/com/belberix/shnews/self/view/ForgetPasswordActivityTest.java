/*
 * Follows the password recovery path. An unknown phone is refused, a code is sent to a known
 * phone, a wrong code is refused, and the right code opens the reset screen with the user id and
 * old password. The reset then saves a new password that works for login.
 */
package com.belberix.shnews.self.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.belberix.shnews.AppTest;
import com.belberix.shnews.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import newsserver.NewsServer;

public class ForgetPasswordActivityTest extends AppTest {

	@Test
	public void codeFromTheKnownPhoneLeadsToANewPassword() throws Exception {
		ForgetPasswordActivity a = start(ForgetPasswordActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ForgetPasswordActivity.class));
		EditText phone = (EditText) a.findViewById(R.id.forget_phone), code = (EditText) a.findViewById(R.id.forget_code);
		phone.setText("13900000000");
		a.findViewById(R.id.forget_getcode).performClick();
		waitForToast("该手机号未注册");
		phone.setText("13800000001");
		a.findViewById(R.id.forget_getcode).performClick();
		waitForToast("验证码已发送");
		// A code that was never sent is refused by the server.
		code.setText("0000000");
		a.findViewById(R.id.forget_next).performClick();
		waitForToast("验证码错误");
		// Reads the code the server issued for this phone, so the step passes.
		code.setText(NewsServer.lastCode("13800000001"));
		a.findViewById(R.id.forget_next).performClick();
		Intent reset = next(a);
		assertEquals(ResetPwdActivity.class.getName(), reset.getComponent().getClassName());
		assertEquals("1", reset.getStringExtra("userId"));
		// The reset screen receives the current password as oldPwd.
		assertEquals("123456", reset.getStringExtra("oldPwd"));
		assertTrue(a.isFinishing());

		ResetPwdActivity r = start(ResetPwdActivity.class, reset);
		((EditText) r.findViewById(R.id.et_new_pass)).setText("654321");
		((EditText) r.findViewById(R.id.et_new_confirm_pass)).setText("654321");
		r.findViewById(R.id.cp_complete).performClick();
		waitForToast("修改成功");
		assertTrue(r.isFinishing());
		// A reply starting with code 0 means the login with the new password succeeded.
		assertTrue(post("User/Login", "name=zhangsan&password=654321").startsWith("{\"code\":0"));
	}
}
