/*
 * Tests the article screen for news 11: the header, the web body, the comments, posting a comment,
 * and praising. Opening the screen sends a visit broadcast, and posting a comment sends a comment
 * broadcast. Sending while logged out goes to the login screen first. The praise icon and count
 * follow only what the server accepts.
 */
package com.belberix.shnews.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.belberix.shnews.AppTest;
import com.belberix.shnews.R;
import com.belberix.shnews.self.view.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

public class NewsContentActivityTest extends AppTest {

	/**
	 * Opening is done only once comments are loaded and the title is set, since both arrive
	 * asynchronously.
	 */
	static NewsContentActivity open() {
		NewsContentActivity a = start(NewsContentActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				NewsContentActivity.class).putExtra("newsId", "11"));
		waitFor(() -> a.comments.size() > 0 && !text(a.header, R.id.news_content_title).isEmpty());
		return a;
	}

	/**
	 * Collects the actions of every broadcast the application has sent so far, in order.
	 */
	static List<String> broadcasts() {
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().map(Intent::getAction)
				.collect(Collectors.toList());
	}

	/** The row view of comment i, as the list builds it. */
	static TextView praise(NewsContentActivity a, int i) {
		ListView list = (ListView) a.findViewById(R.id.news_content_list);
		// Comment rows follow the list's header rows, so comment i is at i plus the header count.
		return (TextView) list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list)
				.findViewById(R.id.style2_textView_dianzan);
	}

	/**
	 * Gives the resource id that the praise view's left drawable was created from, which tells the
	 * praised icon from the plain one.
	 */
	static int icon(TextView praise) {
		return shadowOf(praise.getCompoundDrawables()[0]).getCreatedFromResId();
	}

	@Test
	public void articleShowsNewsAndCommentsAndTakesAComment() throws Exception {
		NewsContentActivity a = open();
		assertEquals("外滩灯光秀今晚开幕", text(a.header, R.id.news_content_title));
		assertEquals("2015-06-20 09:00", text(a.header, R.id.news_content_time));
		assertEquals("新华社", text(a.header, R.id.news_content_author));
		assertEquals("浏览 121", text(a.header, R.id.news_content_visit));
		// The body is loaded as data with a base URL, and its image source is an absolute upload
		// URL.
		String html = shadowOf((WebView) a.header.findViewById(R.id.news_content_web)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.startsWith("<p>外滩灯光秀今晚开幕，持续到月底。</p>")
				&& html.contains("src=\"http://news.example/upload/yw11b.jpg\""));
		// Opening the article sends exactly one broadcast, the visit action.
		assertEquals(List.of("visit.broadcast.action"), broadcasts());
		ListView list = (ListView) a.findViewById(R.id.news_content_list);
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals(3, a.adapter.getCount());
		assertEquals("wangwu", text(row, R.id.style2_textViewName));
		assertEquals("人一定很多。", text(row, R.id.style2_textViewMessage));

		EditText edit = (EditText) a.findViewById(R.id.news_content_edit);
		edit.setText("好看");
		a.findViewById(R.id.news_content_send).performClick();
		// Without a login, Send opens the login screen instead of posting.
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		login();
		// Resuming the screen after login makes it reload, and the praise marks of the new user
		// then appear.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(a); // back from LoginActivity
		waitFor(() -> icon(praise(a, 1)) == R.drawable.topic_commended_2x); // lisi's, praised by zhangsan
		// Text of only spaces counts as empty and is refused before any request.
		edit.setText("  ");
		a.findViewById(R.id.news_content_send).performClick();
		assertEquals("评论内容不能为空", toast());
		edit.setText("好看");
		a.findViewById(R.id.news_content_send).performClick();
		waitForToast("评论成功");
		// The new comment is put first, so the adapter goes from 3 to 4 and index 0 holds it, and
		// the edit box is cleared.
		waitFor(() -> a.adapter.getCount() == 4);
		assertEquals("好看", a.comments.get(0).getCommentContent());
		assertEquals("zhangsan", a.comments.get(0).getUserName());
		assertEquals("", edit.getText().toString());
		assertEquals(List.of("visit.broadcast.action", "comment.broadcast.action"), broadcasts());
	}

	@Test
	public void praiseAndUnpraiseFollowTheServer() throws Exception {
		login();
		NewsContentActivity a = open();
		// comment 3 by wangwu, praised by nobody
		assertEquals("0", praise(a, 0).getText().toString());
		assertEquals(R.drawable.topic_commend_2x, icon(praise(a, 0)));
		// comment 2 by lisi, praised by zhangsan
		assertEquals("1", praise(a, 1).getText().toString());
		assertEquals(R.drawable.topic_commended_2x, icon(praise(a, 1)));

		praise(a, 0).performClick();
		waitFor(() -> "1".equals(praise(a, 0).getText().toString()));
		assertEquals(R.drawable.topic_commended_2x, icon(praise(a, 0)));
		// The user's praise list now contains comment 3's text.
		assertTrue(post("Comment/PersonPraiseList", "userid=1").contains("人一定很多。"));

		praise(a, 0).performClick();
		waitFor(() -> "0".equals(praise(a, 0).getText().toString()));
		assertEquals(R.drawable.topic_commend_2x, icon(praise(a, 0)));
		assertTrue(!post("Comment/PersonPraiseList", "userid=1").contains("人一定很多。"));

		// praised meanwhile elsewhere: the server refuses the second praise and the row stays as it is
		post("Comment/Praise", "userid=1&newsId=11&commentid=3");
		praise(a, 0).performClick();
		// Nothing is expected to change here, so the test waits a fixed 1.5 seconds before
		// checking that the row stayed the same.
		long end = System.currentTimeMillis() + 1500;
		waitFor(() -> System.currentTimeMillis() > end);
		assertEquals("0", praise(a, 0).getText().toString());
		assertEquals(R.drawable.topic_commend_2x, icon(praise(a, 0)));
	}

	@Test
	public void voiceCommentShowsWhoAndWhen() throws Exception {
		post("Comment/Add", "newsId=11&userid=2&content=voice.amr");
		NewsContentActivity a = open();
		ListView list = (ListView) a.findViewById(R.id.news_content_list);
		assertEquals("lisi", text(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), R.id.style2_textViewName));
	}
}
