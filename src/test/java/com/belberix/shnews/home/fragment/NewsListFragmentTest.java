/*
 * Exercises NewsListFragment inside NewsListActivity against the stub news server. It covers the
 * category title, the focus-news banner, the row layout chosen by list type, paging by pull-up,
 * the refresh button and a destroy before the reply arrives. The open helper passes categoryId,
 * categoryName and type as extras and waits until the adapter exists. The tap helper turns a row
 * index into the newsId of the article it starts, and imageFirst inspects the layout of the first
 * row.
 */
package com.belberix.shnews.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.belberix.shnews.AppTest;
import com.belberix.shnews.R;
import com.belberix.shnews.home.view.NewsListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import newsserver.NewsServer;

public class NewsListFragmentTest extends AppTest {

	static NewsListFragment open(String id, String name, int type) {
		FragmentActivity a = start(NewsListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				NewsListActivity.class).putExtra("categoryId", id).putExtra("categoryName", name).putExtra("type", type));
		// The activity hosts one fragment, so the first fragment in the manager is the list.
		NewsListFragment f = (NewsListFragment) a.getSupportFragmentManager().getFragments().get(0);
		waitFor(() -> f.adapter != null);
		return f;
	}

	/** Taps news row i and returns the newsId of the article it opens. */
	static String tap(NewsListFragment f, int i) {
		ListView rows = f.listView.getRefreshableView();
		// The pull-to-refresh list adds header views, so adapter row i sits at i plus their count.
		// i itself is passed as the item id.
		rows.performItemClick(null, i + rows.getHeaderViewsCount(), i);
		return next(f.getActivity()).getStringExtra("newsId");
	}

	static boolean imageFirst(NewsListFragment f) {
		// Builds row 0 without a parent and tells the layout apart by whether its first child is
		// the image view.
		return ((ViewGroup) f.adapter.getView(0, null, null)).getChildAt(0).getId() == R.id.news_item_image;
	}

	@Test
	public void newsListShowsBannerPagesAndRefreshes() throws Exception {
		NewsListFragment f = open("2", "本地", 0);
		assertEquals("本地", f.titleTextView.getText().toString());
		assertEquals("21", f.bannerList.get(0).getNewsID());
		assertEquals("22", f.bannerList.get(1).getNewsID());
		assertEquals(2, f.vp_home_banner.getAdapter().getCount());
		f.homePics.get(1).performClick();
		assertEquals("22", next(f.getActivity()).getStringExtra("newsId"));
		// Focus news go to the banner, not the list. Category 2 gives 2 banner items and 18 rows;
		// with the 3 rows of page two that makes the total of 23 used in pullUpAtTotalAsksNoMore.
		assertEquals(18, f.adapter.getCount());
		assertEquals("社区食堂推出新菜单", text(f.adapter.getView(0, null, null), R.id.news_item_title));
		assertTrue(imageFirst(f));
		NewsListFragment cj = open("3", "财经", 1);
		// Type 1 uses the other row layout, so its first child is not the image.
		assertFalse(imageFirst(cj));

		pullUp(f.listView);
		// Page two appends three rows, taking the list from 18 to 21, and row 20 is the last of
		// them.
		waitFor(() -> f.list.size() == 21);
		assertEquals("201", tap(f, 20));

		f.refreshImageView.performClick();
		// Refresh reloads page one and replaces the list, so the appended rows are dropped and the
		// count is back to 18.
		waitFor(() -> f.list.size() == 18);
		assertEquals("23", tap(f, 0));
		assertEquals(View.VISIBLE, f.refreshImageView.getVisibility());

		for (int i = 1; i <= 20; i++) // a new page 1 with no focus news: the banner header stays
			post("News/Submission", "cid=3&title=x" + i + "&userid=1&author=zhangsan&content=x");
		cj.refreshImageView.performClick();
		waitFor(() -> cj.list.size() == 20 && cj.bannerList.isEmpty());
		// Rows 0 and 19 still open their own news, so the header offset in tap stays right when
		// the banner is empty.
		assertEquals(cj.list.get(0).getNewsID(), tap(cj, 0));
		assertEquals(cj.list.get(19).getNewsID(), tap(cj, 19));
	}

	@Test
	public void pullUpAtTotalAsksNoMore() throws Exception {
		NewsListFragment f = open("2", "本地", 0);
		pullUp(f.listView);
		waitFor(() -> f.list.size() + f.bannerList.size() == 23); // Total
		ShadowToast.reset();
		pullUp(f.listView);
		waitForToast("网络连接错误"); // the pull's own task has ended
		// Waits half a second more, so a late second load would already have shown its success
		// toast before the check.
		long end = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > end);
		assertFalse(ShadowToast.showedToast("加载成功"));
	}

	@Test
	public void leavingBeforeTheReplyDoesNotCrash() {
		synchronized (NewsServer.class) { // the stub server answers after the screen is gone
			FragmentActivity a = start(NewsListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
					NewsListActivity.class).putExtra("categoryId", "2").putExtra("categoryName", "本地"));
			InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(a);
		}
		// The success toast still appears, so the reply is handled after the destroy without a
		// crash.
		waitForToast("加载成功");
	}
}
