/*
 * Runs NotificateService the way its alarm starts it and checks what it posts. On the first run,
 * each of the twenty news it finds becomes a notification and a NoticeDao row. A second run posts
 * nothing for news that are already stored. A newly submitted story then yields exactly one
 * notice, whose tap opens MainActivity, which forwards to the article.
 */
package com.belberix.shnews.home.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.belberix.shnews.AppTest;
import com.belberix.shnews.home.db.NoticeDao;
import com.belberix.shnews.home.view.MainActivity;
import com.belberix.shnews.home.view.NewsContentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class NotificateServiceTest extends AppTest {

	/** Starts the service as the alarm does and waits until it stops itself. */
	static void run(Context app) {
		NotificateService s = Robolectric.buildService(NotificateService.class, new Intent(app, NotificateService.class))
				.create().startCommand(0, 1).get();
		waitFor(() -> shadowOf(s).isStoppedBySelf());
	}

	@Test
	public void newNewsBecomeNoticesOnceAndOpenTheirArticle() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		run(app);
		assertEquals(20, shadowOf(nm).size());
		assertEquals(20, new NoticeDao(app).getTotalCount());
		// Cleared so the next count shows only what the second run adds.
		nm.cancelAll();
		run(app);
		assertEquals(0, shadowOf(nm).size());

		post("News/Submission", "cid=2&title=%E6%96%B0%E7%A8%BF&userid=1&author=zhangsan&content=x"); // 新稿, id 1001
		run(app);
		assertEquals(1, shadowOf(nm).size());
		// The stored count grows by one, to 21, for the single new story.
		assertEquals(21, new NoticeDao(app).getTotalCount());
		// The notification id is the hashCode of the news id, so each story gets its own notice.
		Notification n = shadowOf(nm).getNotification("1001".hashCode());
		assertEquals("新稿", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
		// The tap intent carries the flag and the main id that MainActivity uses to start the
		// article.
		assertTrue(tap.getBooleanExtra("flag", false));
		assertEquals("1001", tap.getStringExtra("mainid"));
		Intent article = next(start(MainActivity.class, tap));
		assertEquals(NewsContentActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("1001", article.getStringExtra("newsId"));
	}
}
