/*
 * Tests MainActivity's home tab against the stub server's seed data. The first test checks the
 * five banner news ids, one indicator dot per banner page, the background and first banner images,
 * and the eleven grid navigators. It also checks that after three seconds the banner has moved to
 * page 1 with the dots following, and that a banner image opens its news. The second test clicks
 * each navigator in turn and compares the started activity and its extras, then checks that a Link
 * navigator with empty content starts nothing.
 */
package com.belberix.shnews.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.belberix.shnews.AppTest;
import com.belberix.shnews.R;
import com.belberix.shnews.home.bean.Navigator;
import com.belberix.shnews.home.bean.NewsTitle;
import com.belberix.shnews.home.view.MainActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;


public class HomeMainFragmentTest extends AppTest {

	/** MainActivity as SplashActivity's intent opens it. */
	static FragmentActivity main() {
		return start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
	}

	/** Its home tab, with grid and banner loaded. */
	static HomeMainFragment home(FragmentActivity main) {
		HomeMainFragment home = (HomeMainFragment) main.getSupportFragmentManager().findFragmentByTag("mainnew");
		// The tests read both the grid and the banner, so this waits until each adapter is set.
		waitFor(() -> home.mGridView.getAdapter() != null && home.vp_home_banner.getAdapter() != null);
		return home;
	}

	/** The view shows the image of uri, as Universal Image Loader loaded it. */
	public static boolean shows(ImageView v, String uri) {
		// Compares bitmap identity with the loader's memory-cache entries for uri, so any other
		// bitmap in the view doesn't count.
		return v.getDrawable() instanceof BitmapDrawable && MemoryCacheUtils.findCachedBitmapsForImageUri(uri,
				ImageLoader.getInstance().getMemoryCache()).contains(((BitmapDrawable) v.getDrawable()).getBitmap());
	}

	@Test
	public void homeTabShowsBackgroundBannerAndGrid() {
		FragmentActivity main = main();
		HomeMainFragment home = home(main);
		List<String> focus = new ArrayList<>();
		for (NewsTitle n : home.imageslink) {
			focus.add(n.getNewsID());
		}
		assertEquals(List.of("11", "21", "22", "31", "53"), focus);
		assertEquals(5, home.vp_home_banner.getAdapter().getCount());
		assertEquals(5, home.lineargroup.getChildCount());
		waitFor(() -> shows(home.iv_main_background_image, "http://news.example/upload/background.jpg")
				&& shows(home.homePics.get(0), "http://news.example/upload/yw11a.jpg"));
		assertEquals(11, home.mGridView.getAdapter().getCount());
		assertEquals("合作单位", ((Navigator) home.mGridView.getAdapter().getItem(10)).getName());

		// idleFor moves the main looper's clock three seconds ahead, running whatever the banner
		// scheduled within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, home.vp_home_banner.getCurrentItem());
		// getCreatedFromResId names the drawable resource, which tells the selected dot apart from
		// the others.
		assertEquals(R.drawable.ic_viewpager_select, shadowOf(home.lineargroup.getChildAt(1).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.ic_viewpager_noselect, shadowOf(home.lineargroup.getChildAt(0).getBackground()).getCreatedFromResId());
		home.homePics.get(1).performClick();
		assertEquals("21", next(main).getStringExtra("newsId"));
		assertFalse(home.mGridView.hasFocus()); // else the ScrollView scrolls down to the grid, off the banner
	}

	/**
	 * Gives, for example, "CardActivity{categoryId=1, categoryName=要闻}": the class name after its
	 * last dot and the extras sorted by key, with a Bundle extra replaced by its "real" entry, as
	 * EamilActivity reads it.
	 */
	static String describe(Intent i) {
		TreeMap<String, Object> extras = new TreeMap<>();
		for (String k : i.getExtras().keySet()) {
			Object v = i.getExtras().get(k);
			extras.put(k, v instanceof Bundle ? ((Bundle) v).get("real") : v);
		}
		return i.getComponent().getClassName().replaceAll(".*\\.", "") + extras;
	}

	@Test
	public void eachNavigatorOpensItsScreen() {
		FragmentActivity main = main();
		HomeMainFragment home = home(main);
		List<String> opened = new ArrayList<>();
		for (int i = 0; i < 11; i++) {
			// Clicks position i with no row view; the id passed is also i.
			home.mGridView.performItemClick(null, i, i);
			opened.add(describe(next(main)));
		}
		assertEquals(List.of("CardActivity{categoryId=1, categoryName=要闻}",
				"NewsListActivity{categoryId=2, categoryName=本地, type=0}",
				"NewsListActivity{categoryId=3, categoryName=财经, type=1}",
				"StaggeredActivity{categoryId=4, categoryName=图集}",
				"MakingActivity{categoryId=5, categoryName=专题}",
				"HomeActivity{categoryId=6, categoryName=首页}",
				"NewsContentActivity{newsId=11}",
				"LinkActivity{categoryName=官网, link=http://news.example/web/index.html}",
				"LinkActivity{categoryName=地图, link=http://news.example/map/index.html}",
				"EamilActivity{newsId=, newsName=投稿, realbu={1=要闻, 2=本地, 3=财经, 4=图集, 5=专题}}",
				"LinkActivity{categoryName=合作单位, link=http://news.example/web/partner.html}"), opened);

		// A Link navigator with empty content, appended as item 11, must start no activity.
		Navigator empty = new Navigator();
		empty.setNtype("Link");
		empty.setContent("");
		home.navigators.add(empty);
		home.mGridView.performItemClick(null, 11, 11);
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
