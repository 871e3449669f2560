/*
 * Covers the settings tab of MainActivity. It checks the cache size label and the clean button,
 * the about and brightness screens, and sharing to two scenes through the share SDK's request. It
 * also checks the notification switch, which schedules an alarm for NotificateService, and the
 * update check against the stub server. openTab first waits for the version toast MainActivity
 * shows on start and then resets the toasts, so later toast checks see only what the tab itself
 * causes.
 */
package com.belberix.shnews.home.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.belberix.shnews.AppTest;
import com.belberix.shnews.R;
import com.belberix.shnews.home.service.NotificateService;
import com.belberix.shnews.home.view.MainActivity;
import com.belberix.shnews.self.view.Screen_LuminanceActivity;
import com.belberix.shnews.self.view.Set_about1Activity;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import newsserver.NewsServer;

public class SettingFragmentTest extends AppTest {

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** MainActivity as the splash starts it, then a tap on the 设置 tab. */
	static SettingFragment openTab() {
		MainActivity main = start(MainActivity.class, new Intent(app(), MainActivity.class));
		waitForToast("已是最新版本"); // MainActivity's own version check
		ShadowToast.reset();
		main.findViewById(R.id.settingview_layout).performClick();
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("setting") != null);
		return (SettingFragment) main.getSupportFragmentManager().findFragmentByTag("setting");
	}

	@Test
	public void tabOpensAboutAndBrightnessCleansTheCacheSharesAndSwitchesNotices() throws Exception {
		// A 3 MiB file (3 << 20 = 3,145,728 bytes) makes the cache label read 3.0MB.
		Files.write(new File(app().getCacheDir(), "old.tmp").toPath(), new byte[3 << 20]);
		prefs().edit().putBoolean("isNotificate", false).commit(); // notices switched off earlier
		SettingFragment f = openTab();
		View v = f.getView();
		MainActivity main = (MainActivity) f.getActivity();
		assertEquals("3.0MB", text(v, R.id.textView20));
		// Each pass lets pending work run and sleeps 20 ms, about a second in all. Images the home
		// tab writes to the cache therefore land before the clean, and none arrive afterwards to
		// break the empty-directory check.
		for (int i = 0; i < 50; i++) { // let the home tab's images land in the cache first
			waitFor(() -> true);
			Thread.sleep(20);
		}
		v.findViewById(R.id.set_clean).performClick();
		// After cleaning, the label shows zero in its byte unit and the cache directory has no
		// entries at all.
		assertEquals("0.0Byte", text(v, R.id.textView20));
		assertEquals(0, app().getCacheDir().list().length);

		v.findViewById(R.id.set_about).performClick();
		Intent about = next(main);
		assertEquals(Set_about1Activity.class.getName(), about.getComponent().getClassName());
		// The about intent is actually started, so the version text it shows can be read.
		assertEquals("V1.0", text(start(Set_about1Activity.class, about).getWindow().getDecorView(), R.id.set_about_type));
		v.findViewById(R.id.set_screenlight).performClick();
		Intent luminance = next(main);
		assertEquals(Screen_LuminanceActivity.class.getName(), luminance.getComponent().getClassName());
		assertTrue(start(Screen_LuminanceActivity.class, luminance) // a panel over the settings screen
				.obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent}).getBoolean(0, false));

		for (int scene = 0; scene < 2; scene++) {
			// Cleared each round, so a request left over from the previous scene cannot satisfy
			// the check.
			WXAPIFactory.lastReq = null;
			v.findViewById(R.id.set_share).performClick();
			// The index of the tapped dialog item becomes the request's scene: 0 on the first
			// pass, then 1.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(scene);
			SendMessageToWX.Req req = WXAPIFactory.lastReq;
			assertEquals(scene, req.scene);
			assertEquals("http://newsportal.example/APP/WebSite/Home/Share/YOUR_ACCESS_CODE",
					req.message.mediaObject.webpageUrl);
		}

		AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
		ImageView sw = (ImageView) v.findViewById(R.id.iv_setting_receive_notificate_status);
		// The switch starts off because isNotificate was stored as false before the tab opened.
		assertEquals(R.drawable.log_switch_off, shadowOf(sw.getDrawable()).getCreatedFromResId());
		sw.performClick(); // android:onClick="setIsNotificate" on MainActivity
		assertTrue(prefs().getBoolean("isNotificate", false));
		// Turning the switch on stores the flag and schedules an alarm whose pending intent starts
		// NotificateService.
		assertEquals(NotificateService.class.getName(), shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation)
				.getSavedIntent().getComponent().getClassName());
		sw.performClick();
		assertFalse(prefs().getBoolean("isNotificate", true));
		// Turning it off again cancels that alarm, so no alarm is left scheduled.
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
	}

	@Test
	public void checkForUpdateAnswersLatestOrDownloadsTheNewApk() throws Exception {
		SettingFragment f = openTab();
		View check = f.getView().findViewById(R.id.set_checknew);
		check.performClick();
		waitForToast("已是最新版本");
		// With the server down, the same button reports a connection failure. The finally block
		// restarts the server whether or not the check passes.
		NewsServer.stop();
		try {
			check.performClick();
			waitForToast("连接服务器失败");
		} finally {
			NewsServer.start();
		}

		// After the version key is changed, the check finds a new version and asks before
		// updating.
		NewsServer.setVersionKey("other");
		check.performClick();
		Dialog[] ask = new Dialog[1];
		waitFor(() -> (ask[0] = ShadowDialog.getLatestDialog()) != null && ask[0].isShowing());
		assertTrue(readable(ask[0], "有新的版本，是否立即更新"));
		// button1 is the dialog's positive button. Accepting downloads the APK and starts an
		// install intent for it.
		ask[0].findViewById(android.R.id.button1).performClick();
		Intent install = next(f.getActivity());
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		try (InputStream in = new URL("http://news.example/download/shnews.apk").openStream()) {
			// The saved file must match the server's APK byte for byte.
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(apk.toPath()));
		}
		// The download progress dialog ends at 100.
		assertEquals(100, ((ProgressBar) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getProgress());
	}
}
