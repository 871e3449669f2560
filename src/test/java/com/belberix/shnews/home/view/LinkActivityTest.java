/*
 * Opens the link screen with a link and a navigator name, then checks that the title bar shows the
 * name and the web view loads the link as given.
 */
package com.belberix.shnews.home.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belberix.shnews.AppTest;
import com.belberix.shnews.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LinkActivityTest extends AppTest {

	@Test
	public void showsTheLinkTitledWithTheNavigator() {
		LinkActivity a = start(LinkActivity.class, new Intent(RuntimeEnvironment.getApplication(), LinkActivity.class)
				.putExtra("link", "http://news.example/web/index.html").putExtra("categoryName", "官网"));
		assertEquals("官网", text(a.getWindow().getDecorView(), R.id.activity_link_text));
		// The WebView shadow records the last URL passed to it, which proves the extra reached the
		// page without change.
		assertEquals("http://news.example/web/index.html", shadowOf(a.wb).getLastLoadedUrl());
	}
}
