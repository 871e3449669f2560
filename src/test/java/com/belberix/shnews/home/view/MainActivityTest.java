/*
 * Checks the exit guard on the main screen. The first back press only warns with a toast and sets
 * isExit, and isExit is cleared again after two seconds.
 */
package com.belberix.shnews.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.belberix.shnews.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class MainActivityTest extends AppTest {

	@Test
	public void firstBackPressWarnsForTwoSeconds() {
		MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		// A key press needs both the down and the up event before the activity reacts.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一下返回键退出程序", toast());
		assertFalse(main.isFinishing());
		assertTrue(main.isExit);
		// Idling the main looper for two seconds runs the delayed reset that clears isExit.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(main.isExit);
	}
}
