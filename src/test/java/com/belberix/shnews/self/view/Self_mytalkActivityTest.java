/*
 * Checks the user's comment list. A failed first load is toasted, and the refresh icon loads
 * again. Pages hold 10 rows and a pull-up loads the next page, and each row shows its article
 * title, text and time and opens that article.
 */
package com.belberix.shnews.self.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.belberix.shnews.AppTest;
import com.belberix.shnews.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import newsserver.NewsServer;

public class Self_mytalkActivityTest extends AppTest {

	/** Checks row i of the user's list and taps it: the article of newsId opens. */
	static void row(Self_mytalkActivity a, int i, String title, String content, String time, String newsId) {
		// The list sits inside a pull-to-refresh wrapper, and its inner ListView holds the rows
		// and headers.
		ListView list = a.listView.getRefreshableView();
		int position = i + list.getHeaderViewsCount();
		View row = list.getAdapter().getView(position, null, list);
		assertEquals(title, text(row, R.id.my_talk_title));
		assertEquals(content, text(row, R.id.my_talk_content));
		assertEquals(time, text(row, R.id.my_talk_time));
		// Only the position is used to pick the row, so the id passed is 0.
		list.performItemClick(null, position, 0);
		assertEquals(newsId, next(a).getStringExtra("newsId"));
	}

	@Test
	public void myCommentsPageUpAndOpenTheirArticle() throws Exception {
		login();
		NewsServer.stop(); // the first load fails; the refresh icon loads again
		Self_mytalkActivity a = start(Self_mytalkActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), Self_mytalkActivity.class));
		waitForToast("加载失败");
		NewsServer.start();
		// Ten new comments by user 1 and one by user 2. Only user 1's count, so the first page is
		// full at 10 and the two older ones make 12.
		for (int i = 0; i < 10; i++) {
			post("Comment/Add", "newsId=12&userid=1&content=c" + i);
		}
		post("Comment/Add", "newsId=12&userid=2&content=lisi");
		a.mytalk_refresh.performClick();
		waitFor(() -> a.adapter != null);
		assertEquals(10, a.adapter.getCount());
		pullUp(a.listView);
		waitFor(() -> a.adapter.getCount() == 12);
		row(a, 10, "外滩灯光秀今晚开幕", "灯光太美了！", "2015-06-20 10:00", "11");
		row(a, 11, "老城厢改造完成", "老城厢焕然一新。", "2015-06-17 09:00", "21");
	}
}
