/*
 * Tests the search tab of MainActivity. A keyword typed into searchkey and sent with search_tv
 * fills the result list ten rows at a time, a pull-up adds the next page, and a new keyword starts
 * again at page one. The search helper knows a search is done only when the fragment has installed
 * a different adapter object. It compares references, so a reply that reuses the old adapter would
 * never be seen.
 */
package com.belberix.shnews.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.belberix.shnews.AppTest;
import com.belberix.shnews.R;
import com.belberix.shnews.home.adapter.NewsAdapter;
import com.belberix.shnews.home.view.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import newsserver.NewsServer;

public class SercherFragmentTest extends AppTest {

	/** The search tab, reached from the tab bar. */
	static SercherFragment tab() {
		FragmentActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		main.findViewById(R.id.serchering_layout).performClick();
		// A one-element array lets the lambda keep the fragment it found, because a lambda cannot
		// assign a local variable.
		SercherFragment[] f = new SercherFragment[1];
		waitFor(() -> (f[0] = (SercherFragment) main.getSupportFragmentManager().findFragmentByTag("searching")) != null
				&& f[0].getView() != null);
		return f[0];
	}

	static void search(SercherFragment f, String keyword) {
		NewsAdapter before = f.adapter;
		f.searchkey.setText(keyword);
		f.search_tv.performClick();
		waitFor(() -> f.adapter != before);
	}

	@Test
	public void searchTabPagesAndOpensTheTappedRow() throws Exception {
		SercherFragment f = tab();
		search(f, "快讯");
		assertEquals(10, f.adapter.getCount());
		assertEquals("本地快讯20", text(f.adapter.getView(0, null, null), R.id.news_item_title));
		NewsAdapter first = f.adapter;
		pullUp(f.search_listView);
		waitFor(() -> f.adapter != first);
		assertEquals(20, f.adapter.getCount());
		ListView rows = f.search_listView.getRefreshableView();
		// Row 15 lies on the second page, so this shows the appended rows open their own news.
		rows.performItemClick(null, 15 + rows.getHeaderViewsCount(), 15);
		assertEquals("205", next(f.getActivity()).getStringExtra("newsId"));
	}

	@Test
	public void newSearchAfterPagingStartsAtPageOne() throws Exception {
		SercherFragment f = tab();
		search(f, "快讯");
		NewsAdapter first = f.adapter;
		pullUp(f.search_listView);
		waitFor(() -> f.adapter != first);
		search(f, "外滩");
		// The new keyword gives only its two matches, so paging does not carry over from the
		// previous search.
		assertEquals(2, f.adapter.getCount());

		NewsServer.stop();
		try {
			f.search_listView.setRefreshing(false); // a pull-up while the network is down
			pullUp(f.search_listView);
			waitForToast("加载失败");
			// A failed load must still end the refreshing state.
			assertFalse(f.search_listView.isRefreshing());
		} finally {
			NewsServer.start();
		}
	}
}
