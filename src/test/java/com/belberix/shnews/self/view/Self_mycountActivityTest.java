/*
 * Logs in and checks that the account screen shows the stored name, phone and avatar, and that
 * back closes it.
 */
package com.belberix.shnews.self.view;

import static com.belberix.shnews.home.fragment.MyFragmentTest.avatar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.belberix.shnews.AppTest;
import com.belberix.shnews.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class Self_mycountActivityTest extends AppTest {

	@Test
	public void accountShowsTheStoredUser() {
		login();
		Self_mycountActivity a = start(Self_mycountActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), Self_mycountActivity.class));
		View v = a.getWindow().getDecorView();
		assertEquals("zhangsan", text(v, R.id.mycount_name));
		assertEquals("13800000001", text(v, R.id.mycount_tel));
		// Waits until the avatar helper reads -1 for the account image.
		waitFor(() -> avatar(v, R.id.mycount_img) == -1);
		a.findViewById(R.id.mycount_back).performClick();
		assertTrue(a.isFinishing());
	}
}
