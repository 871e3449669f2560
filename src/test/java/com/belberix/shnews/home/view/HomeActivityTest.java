/*
 * Drives the home news screen against the local news server and checks its banner, list and
 * paging. It reads the top five stories of page 1 as the banner and the other fifteen as the list,
 * and opens a story from a banner picture or a list row. Then it reloads on two broadcasts, pages
 * down to the end of a longer category, and shows a failure toast when the server is stopped.
 */
package com.belberix.shnews.home.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.belberix.shnews.AppTest;
import com.belberix.shnews.R;
import com.belberix.shnews.home.bean.NewsTitle;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import newsserver.NewsServer;

public class HomeActivityTest extends AppTest {

	/**
	 * Builds row 0 afresh, with no recycled view or parent, so its comment-count text reflects the
	 * adapter's current data.
	 */
	static String comments(HomeActivity a) {
		return text(a.newsAdapter.getView(0, null, null), R.id.news_item_comment);
	}

	@Test
	public void homeNewsShowsBannerAndListReloadsAndPages() throws Exception {
		HomeActivity a = start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
				.putExtra("categoryId", "6").putExtra("categoryName", "首页"));
		waitFor(() -> a.newsAdapter != null);
		List<String> banner = new ArrayList<>();
		for (NewsTitle n : a.bannerList) {
			banner.add(n.getNewsID());
		}
		// Page 1 holds twenty stories: these five go to the banner, which is why the list adapter
		// below counts 15.
		assertEquals(List.of("11", "12", "21", "22", "31"), banner);
		assertEquals(5, a.vp_home_banner.getAdapter().getCount());
		assertEquals(15, a.newsAdapter.getCount());
		assertEquals("夏季防汛工作启动", text(a.newsAdapter.getView(0, null, null), R.id.news_item_title));

		// The caption follows the banner page, so selecting page 3 shows the title of story 22.
		a.vp_home_banner.setCurrentItem(3);
		a.homePics.get(3).performClick();
		assertEquals("22", next(a).getStringExtra("newsId"));
		assertEquals("滨江新公园开放", a.tv_home_news_title.getText().toString());

		pullUp(a.home_listView);
		// One pull-up appends a page of 20 to the 15 rows: 15 + 20 = 35.
		waitFor(() -> a.list.size() == 35);
		ListView rows = a.home_listView.getRefreshableView();
		// The header rows come first in the ListView, so data row 15 sits at 15 plus the header
		// count. It is the first row of page 2.
		rows.performItemClick(null, 15 + rows.getHeaderViewsCount(), 15);
		assertEquals("414", next(a).getStringExtra("newsId"));

		// Each broadcast makes the screen load page 1 again, so a second comment on story 13 only
		// shows once the row text has changed.
		for (String action : new String[] {"visit.broadcast.action", "comment.broadcast.action"}) {
			post("Comment/Add", "newsId=13&userid=1&content=" + action);
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
			String before = comments(a);
			waitFor(() -> !comments(a).equals(before));
		}
		// Reloading page 1 drops the 35 rows back to 15.
		assertEquals(15, a.list.size());
		assertEquals("评论 2", comments(a));

		for (int i = 1; i <= 27; i++) // Total 81, and no image story on page 1 for the banner
			post("News/Submission", "cid=3&title=x" + i + "&userid=1&author=zhangsan&content=x");
		// With 81 stories and none of page 1 carrying an image, the banner empties and the list
		// takes all twenty.
		a.refresh.performClick();
		waitFor(() -> a.bannerList.isEmpty());
		assertEquals("", a.tv_home_news_title.getText().toString()); // no banner story, no caption
		assertEquals(View.VISIBLE, a.refresh.getVisibility());
		// Pages of 20 give 20, 40, 60 and 80 rows, and the last pull-up adds the single remaining
		// story.
		for (int expected : new int[] {40, 60, 80, 81}) {
			pullUp(a.home_listView);
			waitFor(() -> a.list.size() == expected);
		}

		// The finally block starts the server again, whatever the outcome, so later tests still
		// reach it.
		NewsServer.stop();
		try {
			a.refresh.performClick();
			waitForToast("加载失败");
			assertEquals(View.VISIBLE, a.refresh.getVisibility());
		} finally {
			NewsServer.start();
		}
	}
}
