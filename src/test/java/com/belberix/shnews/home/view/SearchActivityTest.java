/*
 * Searches for a padded term and checks that the two matching stories are listed and that tapping
 * the second opens news 41.
 */
package com.belberix.shnews.home.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.belberix.shnews.AppTest;
import com.belberix.shnews.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SearchActivityTest extends AppTest {

	@Test
	public void searchListsMatchesAndOpensARow() {
		SearchActivity a = start(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
		((EditText) a.findViewById(R.id.search_content)).setText(" 外滩 ");
		// The query is typed with spaces around it and still finds matches.
		a.findViewById(R.id.search_search).performClick();
		waitFor(() -> a.adapter != null);
		assertEquals(2, a.adapter.getCount());
		assertEquals("外滩灯光秀今晚开幕", text(a.adapter.getView(0, null, a.search_listView), R.id.news_item_title));
		// Row 1 is offset by any header rows before the click.
		a.search_listView.performItemClick(null, 1 + a.search_listView.getHeaderViewsCount(), 1);
		assertEquals("41", next(a).getStringExtra("newsId"));
	}
}
