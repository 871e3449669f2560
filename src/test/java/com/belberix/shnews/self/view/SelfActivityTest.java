/*
 * Logs in and checks that the profile screen shows the user, that each entry opens its screen, and
 * that quitting clears the stored preferences and goes to login.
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

public class SelfActivityTest extends AppTest {

	/**
	 * The order matches the screens array in the test, entry i opening screen i.
	 */
	static final int[] ENTRIES = { R.id.self_head, R.id.self_mylike, R.id.self_mytalk, R.id.change_password };

	static SelfActivity open() {
		return start(SelfActivity.class, new Intent(RuntimeEnvironment.getApplication(), SelfActivity.class));
	}

	@Test
	public void loggedInShowsTheUserOpensHisScreensAndQuitLogsOut() {
		login();
		SelfActivity a = open();
		View v = a.getWindow().getDecorView();
		assertEquals("zhangsan", text(v, R.id.self_nickname));
		assertEquals("13800000001", text(v, R.id.success_usertel));
		// Waits until the avatar helper reads -1 for the head image.
		waitFor(() -> avatar(v, R.id.self_head) == -1);
		Class<?>[] screens = { Self_mycountActivity.class, Self_mylikeActivity.class, Self_mytalkActivity.class,
				Self_changepasswordActivity.class };
		for (int i = 0; i < 4; i++) {
			v.findViewById(ENTRIES[i]).performClick();
			assertEquals(screens[i].getName(), next(a).getComponent().getClassName());
		}
		a = open();
		a.findViewById(R.id.self_quit).performClick();
		// Quit empties every stored preference, not only the user fields.
		assertTrue(prefs().getAll().isEmpty());
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
	}
}
