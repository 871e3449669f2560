/*
 * Runs the app from splash to the home screen under Robolectric with native graphics. The intent
 * SplashActivity starts is handed to MainActivity, and the test waits until the home fragment
 * tagged "mainnew" has adapters on both its grid and its banner. It then reads the tab labels from
 * the tab bar, plus the focus titles and navigators the fragment holds, and draws the whole window
 * into a bitmap. It asserts nothing; it exists for its printed output and its image file.
 */
package com.belberix.shnews.home.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belberix.shnews.AppTest;
import com.belberix.shnews.R;
import com.belberix.shnews.home.bean.Navigator;
import com.belberix.shnews.home.bean.NewsTitle;
import com.belberix.shnews.home.view.MainActivity;
import com.belberix.shnews.home.view.SplashActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (kept out of the normal test run): the stub server, SplashActivity, then
 * MainActivity; prints what the main screen shows and saves target/main-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		// The splash is started without an intent. Its next started intent is reused, so
		// MainActivity receives exactly what the splash would pass it.
		Intent main = next(start(SplashActivity.class, null));
		FragmentActivity activity = start(MainActivity.class, main);
		HomeMainFragment home = (HomeMainFragment) activity.getSupportFragmentManager().findFragmentByTag("mainnew");
		waitFor(() -> home.mGridView.getAdapter() != null && home.vp_home_banner.getAdapter() != null);
		for (int i = 0; i < 100; i++) { // let the images arrive
			waitFor(() -> true);
			Thread.sleep(20);
		}
		StringBuilder tabs = new StringBuilder();
		// The tab bar is the parent of the news tab's layout. Each child of the bar is one tab,
		// and its second child is the label.
		ViewGroup bar = (ViewGroup) activity.findViewById(R.id.mainnews_layout).getParent();
		for (int i = 0; i < bar.getChildCount(); i++) {
			tabs.append(((TextView) ((ViewGroup) bar.getChildAt(i)).getChildAt(1)).getText()).append(' ');
		}
		System.out.println("标签栏: " + tabs);
		for (NewsTitle n : home.imageslink) {
			System.out.println("焦点图: " + n.getNewsTitle());
		}
		for (Navigator n : home.navigators) {
			System.out.println("导航: " + n.getName() + " (" + n.getNtype() + ")");
		}
		View root = activity.getWindow().getDecorView();
		// The native graphics mode makes the draw produce real pixels, and the bitmap takes the
		// decor view's laid-out size.
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		// The path is relative to the working directory, and FileOutputStream fails if the target
		// directory does not exist.
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("截图: target/main-screen.png");
	}
}
