package com.belberix.shnews;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import newsserver.NewsServer;

/**
 * Base of the app's tests: the stub news server runs for the whole JVM and starts each test from its seed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@BeforeClass
	public static void startServer() {
		NewsServer.start();
	}

	@Before
	public void resetServer() {
		NewsServer.reset();
	}

	/** Runs the main looper, where the app's HTTP answers arrive, until done holds. */
	public static void waitFor(BooleanSupplier done) {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The next activity that a started, waiting for it. */
	public static Intent next(Activity a) {
		Intent[] next = new Intent[1];
		waitFor(() -> next[0] != null || (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Pulls a pull-to-refresh list up as the library does: its OnRefreshListener2 gets onPullUpToRefresh. */
	@SuppressWarnings("unchecked")
	public static void pullUp(PullToRefreshBase<ListView> view) throws Exception {
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		listener.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener2<ListView>) listener.get(view)).onPullUpToRefresh(view);
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static void waitForToast(String text) {
		waitFor(() -> text.equals(toast()));
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The dialog shows text in a light colour, which reads on the dark dialog background. */
	public static boolean readable(Dialog dialog, String text) {
		ArrayList<View> found = new ArrayList<>();
		dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return Color.red(((TextView) found.get(0)).getCurrentTextColor()) > 0x80;
	}

	public static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("passwordFile", Context.MODE_PRIVATE);
	}

	/** Stores zhangsan's login as LoginFragment does. */
	public static void login() {
		prefs().edit().putString("userID", "1").putString("userName", "zhangsan").putString("userPwd", "123456")
				.putString("userTel", "13800000001").putString("userImg", "http://news.example/upload/head1.png").commit();
	}

	/** Posts a form to the stub server, to read what it now holds. */
	public static String post(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://news.example/APP/api1_0/" + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("acccode=t&" + form).getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
