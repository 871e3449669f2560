/*
 * Checks the settings screen. The notice switch flips the stored flag and sets or cancels the
 * NotificateService alarm, the about and brightness items open their screens, and the share dialog
 * sends a webpage request for the chosen scene.
 */
package com.belberix.shnews.self.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.belberix.shnews.AppTest;
import com.belberix.shnews.R;
import com.belberix.shnews.home.service.NotificateService;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class SetActivityTest extends AppTest {

	@Test
	public void switchSchedulesAndCancelsNoticesAndItemsOpenAboutBrightnessShare() {
		Context app = RuntimeEnvironment.getApplication();
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Starts with notices off so the first click turns them on.
		prefs().edit().putBoolean("isNotificate", false).commit();
		SetActivity set = start(SetActivity.class, new Intent(app, SetActivity.class));
		// The cache size text shows the empty form.
		assertEquals("0.0Byte", ((TextView) set.findViewById(R.id.textView20)).getText().toString());
		ImageView sw = (ImageView) set.findViewById(R.id.iv_setting_receive_notificate_status);
		assertEquals(R.drawable.log_switch_off, shadowOf(sw.getDrawable()).getCreatedFromResId());
		sw.performClick();
		assertTrue(prefs().getBoolean("isNotificate", false));
		assertEquals(R.drawable.log_switch_on, shadowOf(sw.getDrawable()).getCreatedFromResId());
		PendingIntent pi = shadowOf(alarms).getNextScheduledAlarm().operation;
		// The alarm starts a service, not an activity or a broadcast.
		assertTrue(shadowOf(pi).isServiceIntent());
		assertEquals(NotificateService.class.getName(), shadowOf(pi).getSavedIntent().getComponent().getClassName());
		sw.performClick();
		assertFalse(prefs().getBoolean("isNotificate", true));
		// Turning the switch off cancels the alarm, so none is left scheduled.
		assertNull(shadowOf(alarms).getNextScheduledAlarm());

		set.findViewById(R.id.set_about).performClick();
		assertEquals(Set_about1Activity.class.getName(), next(set).getComponent().getClassName());
		set.findViewById(R.id.set_screenlight).performClick();
		assertEquals(Screen_LuminanceActivity.class.getName(), next(set).getComponent().getClassName());
		for (int scene = 0; scene < 2; scene++) {
			// Clearing the last request first means each check sees only the request from this
			// click.
			WXAPIFactory.lastReq = null;
			set.findViewById(R.id.set_share).performClick();
			// Dialog item 0 and item 1 map to request scenes 0 and 1.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(scene);
			assertEquals(scene, WXAPIFactory.lastReq.scene);
			assertEquals("http://api.example/APP/WebSite/Home/Share/YOUR_ACCCODE",
					WXAPIFactory.lastReq.message.mediaObject.webpageUrl);
		}
	}
}
