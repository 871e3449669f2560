/*
 * Opens the atlas category, where a video item comes first, then image items and a load-more
 * footer. It checks that the footer loads the next items and a tap opens an article, and that a
 * video marker without a known id still shows its row.
 */
package com.belberix.shnews.home.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belberix.shnews.AppTest;
import com.belberix.shnews.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StaggeredActivityTest extends AppTest {

	@Test
	public void atlasShowsVideoAndImageItemsAndLoadsMore() {
		StaggeredActivity a = start(StaggeredActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				StaggeredActivity.class).putExtra("categoryId", "4").putExtra("categoryName", "图集"));
		ListView list = (ListView) a.findViewById(R.id.list);
		ListAdapter items = list.getAdapter();
		waitFor(() -> items.getCount() == 21); // 20 items and the footer
		assertEquals("图集", text(a.getWindow().getDecorView(), R.id.staggered_city_text));
		// Item 0 is the video story, and its web view loads an embed URL built from the story's
		// video id.
		WebView video = (WebView) items.getView(0, null, list).findViewById(R.id.news_video);
		assertEquals("http://player.youku.com/embed/XNzA1MjM0NTY4", shadowOf(video).getLastLoadedUrl());
		assertEquals("图集21", text(items.getView(1, null, list), R.id.news_title));

		items.getView(20, null, list).performClick(); // the "加载更多" footer
		// The footer click adds two items, 22 in all, plus the footer.
		waitFor(() -> items.getCount() == 23);
		assertEquals("图集1", text(items.getView(21, null, list), R.id.news_title));
		items.getView(21, null, list).performClick();
		assertEquals("401", next(a).getStringExtra("newsId"));
	}

	@Test
	public void videoMarkerWithoutYoukuIdShowsItsRow() throws Exception {
		// Content with a video marker of id abc makes the new story first, as a video row titled
		// v.
		post("News/Submission", "cid=4&title=v&userid=1&author=zhangsan&content=a[video=abc]b");
		StaggeredActivity a = start(StaggeredActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				StaggeredActivity.class).putExtra("categoryId", "4").putExtra("categoryName", "图集"));
		ListView list = (ListView) a.findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() == 21);
		assertEquals("v", text(list.getAdapter().getView(0, null, list), R.id.news_video_title));
	}
}
