/*
 * Checks the me tab of MainActivity for a logged-in user. Its fragment, found by the tag
 * "loginSucess", shows the stored name and phone and a loaded avatar, and each entry opens its own
 * screen. After quit clears the preferences, the same entries lead to LoginActivity instead. The
 * second test shows that the logged-in tab comes back after the activity is recreated and can
 * still log out.
 */
package com.belberix.shnews.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.belberix.shnews.AppTest;
import com.belberix.shnews.R;
import com.belberix.shnews.home.view.MainActivity;
import com.belberix.shnews.self.view.LoginActivity;
import com.belberix.shnews.self.view.Self_changepasswordActivity;
import com.belberix.shnews.self.view.Self_mycountActivity;
import com.belberix.shnews.self.view.Self_mylikeActivity;
import com.belberix.shnews.self.view.Self_mytalkActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class MyFragmentTest extends AppTest {

	/** The avatar's drawable: the default one from its resource, else -1 (a loaded image). */
	public static int avatar(View root, int id) {
		// Robolectric records the resource a drawable was created from. An image set from a loaded
		// bitmap has no resource, so the shadow answers -1.
		return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void meTabShowsTheUserOpensHisScreensAndQuitLogsOut() {
		login();
		MainActivity m = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		m.findViewById(R.id.main_user_layout).performClick();
		// The tab switch completes asynchronously, so the test polls until the fragment under the
		// tag exists and is a MyFragment.
		waitFor(() -> m.getSupportFragmentManager().findFragmentByTag("loginSucess") instanceof MyFragment);
		View v = m.getSupportFragmentManager().findFragmentByTag("loginSucess").getView();
		assertEquals("zhangsan", text(v, R.id.self_nickname));
		assertEquals("13800000001", text(v, R.id.success_usertel));
		// Polling for -1 waits until the avatar loaded from the stored URL has replaced the
		// default drawable.
		waitFor(() -> avatar(v, R.id.self_head) == -1);
		// Each row pairs a clickable view id with the activity it should open. The same table is
		// walked again after logout to show that every entry then redirects to login.
		Object[][] entries = { { R.id.self_head, Self_mycountActivity.class },
				{ R.id.change_password, Self_changepasswordActivity.class },
				{ R.id.self_mylike, Self_mylikeActivity.class }, { R.id.self_mytalk, Self_mytalkActivity.class } };
		for (Object[] e : entries) {
			v.findViewById((Integer) e[0]).performClick();
			assertEquals(((Class<?>) e[1]).getName(), next(m).getComponent().getClassName());
		}

		v.findViewById(R.id.self_quit).performClick();
		// Quit clears every stored preference, not only the user keys.
		assertTrue(prefs().getAll().isEmpty());
		assertEquals("未登陆", text(v, R.id.self_nickname));
		assertEquals("未登陆", text(v, R.id.success_usertel));
		assertEquals(R.drawable.default_avatar_v1, avatar(v, R.id.self_head));
		// The quit button hides itself once the user is logged out.
		assertEquals(View.GONE, v.findViewById(R.id.self_quit).getVisibility());
		for (Object[] e : entries) {
			v.findViewById((Integer) e[0]).performClick();
			assertEquals(LoginActivity.class.getName(), next(m).getComponent().getClassName());
		}
	}

	@Test
	public void meTabIsRestoredWhenMainActivityIsRecreated() {
		login();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
		c.get().findViewById(R.id.main_user_layout).performClick();
		waitFor(() -> c.get().getSupportFragmentManager().findFragmentByTag("loginSucess") != null);
		c.recreate(); // a rotation
		// After recreate, c.get() returns the new activity, so the fragment and its view are
		// looked up again instead of reusing the old references.
		View v = c.get().getSupportFragmentManager().findFragmentByTag("loginSucess").getView();
		assertEquals("zhangsan", text(v, R.id.self_nickname));
		v.findViewById(R.id.self_quit).performClick();
		// The tap on my talk goes to login, which shows that quit took effect on the recreated
		// fragment.
		v.findViewById(R.id.self_mytalk).performClick();
		assertEquals(LoginActivity.class.getName(), next(c.get()).getComponent().getClassName());
	}
}
