/*
 * Checks how MakingAdapter caps counts: a value above 999 shows as "999+", while 999 and below
 * show as they are.
 */
package com.belberix.shnews.home.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.belberix.shnews.AppTest;
import com.belberix.shnews.R;
import com.belberix.shnews.home.bean.NewsTitle;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class MakingAdapterTest extends AppTest {

	@Test
	public void countsOver999ShowAs999Plus() {
		// Each pair is {commentNum, visitNum}. The lovenum view shows the first and the
		// make_citynews_item2_image text shows the second, so {999, 1000} reads "999/999+".
		int[][] counts = {{999, 1000}, {1000, 999}, {1500, 0}};
		List<NewsTitle> list = new ArrayList<>();
		for (int[] c : counts) {
			NewsTitle n = new NewsTitle();
			n.setCommentNum(c[0]);
			n.setVisitNum(c[1]);
			list.add(n);
		}
		MakingAdapter adapter = new MakingAdapter(RuntimeEnvironment.getApplication(), list);
		String shown = "";
		for (int i = 0; i < counts.length; i++) {
			View row = adapter.getView(i, null, null);
			shown += text(row, R.id.make_citynews_item2_lovenum) + "/" + text(row, R.id.make_citynews_item2_image) + " ";
		}
		assertEquals("999/999+ 999+/999 999+/0 ", shown);
	}
}
