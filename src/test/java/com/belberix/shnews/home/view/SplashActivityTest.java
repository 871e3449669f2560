/*
 * Checks the splash start. The image loader is ready, the notice service alarm is set, and the
 * splash finishes and hands over to the main screen. The main screen then reports its version
 * check, and when the server is down the failure is toasted but the hand-over still happens.
 */
package com.belberix.shnews.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.belberix.shnews.AppTest;
import com.belberix.shnews.home.service.NotificateService;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import newsserver.NewsServer;

public class SplashActivityTest extends AppTest {

	@Test
	public void startOpensMainActivityAfterTheSettings() {
		assertTrue(ImageLoader.getInstance().isInited());
		SplashActivity splash = start(SplashActivity.class, null);
		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		// The next scheduled alarm fires a PendingIntent aimed at NotificateService.
		assertEquals(NotificateService.class.getName(), shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation)
				.getSavedIntent().getComponent().getClassName());
		Intent main = next(splash);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// Starting the main screen with the splash's intent triggers the version check, which here
		// finds no newer version.
		start(MainActivity.class, main);
		waitForToast("已是最新版本");
	}

	@Test
	public void mainActivityOpensAlsoWhenTheServerFails() {
		// Stopping the server makes the splash's request fail, and the finally block restarts it
		// for later tests.
		NewsServer.stop();
		try {
			SplashActivity splash = start(SplashActivity.class, null);
			waitForToast("连接服务器失败");
			assertNotNull(next(splash));
		} finally {
			NewsServer.start();
		}
	}
}
