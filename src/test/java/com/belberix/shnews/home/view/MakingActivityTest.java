/*
 * Opens the big-image category screen for category 5. It checks the title, the three rows, the
 * text of the first row, and that tapping a row opens its article.
 */
package com.belberix.shnews.home.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.belberix.shnews.AppTest;
import com.belberix.shnews.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MakingActivityTest extends AppTest {

	@Test
	public void bigImageListShowsCountsAndOpensARow() {
		MakingActivity a = start(MakingActivity.class, new Intent(RuntimeEnvironment.getApplication(), MakingActivity.class)
				.putExtra("categoryId", "5").putExtra("categoryName", "专题"));
		waitFor(() -> a.listView.getAdapter() != null);
		assertEquals("专题", text(a.getWindow().getDecorView(), R.id.making_title));
		assertEquals(3, a.listView.getAdapter().getCount());
		View row = a.listView.getAdapter().getView(0, null, a.listView);
		assertEquals("专题：城市更新", text(row, R.id.vedio_title));
		// Row 0 shows 1 in the love-count view and the text 999+ in the other count view.
		assertEquals("1", text(row, R.id.make_citynews_item2_lovenum));
		assertEquals("999+", text(row, R.id.make_citynews_item2_image));
		// The list has no header here, so position 2 is the third story, news 53.
		a.listView.performItemClick(null, 2, 2);
		assertEquals("53", next(a).getStringExtra("newsId"));
	}
}
