/*
 * Runs CardActivity against the stub server. For category 1 the title bar shows the category name
 * and there are three cards, each opening its own news; a card without a picture leaves its image
 * empty, and back finishes the activity. A category given one submitted news then shows exactly
 * one card.
 */
package com.belberix.shnews.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belberix.shnews.AppTest;
import com.belberix.shnews.R;
import com.belberix.shnews.home.view.CardActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CardFragmentTest extends AppTest {

	/** The card on the pager that shows title. */
	static View card(ViewPager pager, String title) {
		// Only pages the ViewPager has attached are its children, so a card far from the current
		// item can't be found.
		for (int i = 0; i < pager.getChildCount(); i++) {
			TextView t = (TextView) pager.getChildAt(i).findViewById(R.id.complex_title);
			if (title.equals(t.getText().toString())) {
				// The title's parent is taken as the card, the view whose click the test performs.
				return (View) t.getParent();
			}
		}
		return null;
	}

	@Test
	public void cardsShowTheCategoryAndOpenTheirArticle() throws Exception {
		CardActivity a = start(CardActivity.class, new Intent(RuntimeEnvironment.getApplication(), CardActivity.class)
				.putExtra("categoryId", "1").putExtra("categoryName", "要闻"));
		ViewPager pager = (ViewPager) a.findViewById(R.id.id_viewpager);
		// waitFor drives the main looper until the server's answer has set the adapter.
		waitFor(() -> pager.getAdapter() != null);
		assertEquals("要闻", text(a.getWindow().getDecorView(), R.id.eat_text));
		assertEquals(3, pager.getAdapter().getCount());
		View first = card(pager, "外滩灯光秀今晚开幕");
		assertEquals("2015-06-20 09:00", text(first, R.id.complex_time));
		waitFor(() -> HomeMainFragmentTest.shows((ImageView) first.findViewById(R.id.complex_newsimage),
				"http://news.example/upload/yw11a.jpg"));
		first.performClick();
		assertEquals("11", next(a).getStringExtra("newsId"));

		// Moving to the last item attaches its page; with the pager's default offscreen limit of
		// one, item 2 isn't attached while item 0 is current.
		pager.setCurrentItem(2, false);
		View last = card(pager, "夏季防汛工作启动");
		assertEquals("2015-06-18 14:00", text(last, R.id.complex_time));
		assertNull(((ImageView) last.findViewById(R.id.complex_newsimage)).getDrawable());
		last.performClick();
		assertEquals("13", next(a).getStringExtra("newsId"));

		a.findViewById(R.id.eat_back).performClick();
		assertTrue(a.isFinishing());

		// Category 9 holds no seeded news, so after this post it holds exactly one.
		post("News/Submission", "cid=9&title=x&userid=1&author=zhangsan&content=x"); // one news, one card
		ViewPager one = (ViewPager) start(CardActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				CardActivity.class).putExtra("categoryId", "9")).findViewById(R.id.id_viewpager);
		waitFor(() -> one.getAdapter() != null);
		assertEquals(1, one.getAdapter().getCount());
	}
}
