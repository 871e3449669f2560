/*
 * Praises one more comment on news 21, then checks that the likes screen lists both praised
 * comments and that each opens its article.
 */
package com.belberix.shnews.self.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.belberix.shnews.AppTest;
import com.belberix.shnews.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class Self_mylikeActivityTest extends AppTest {

	@Test
	public void myLikesListThePraisedCommentsAndOpenTheirArticle() throws Exception {
		login();
		// Together with the praise already on the server, this gives the two rows below.
		post("Comment/Praise", "userid=1&newsId=21&commentid=4");
		Self_mylikeActivity a = start(Self_mylikeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), Self_mylikeActivity.class));
		assertEquals("我的赞", text(a.getWindow().getDecorView(), R.id.mytalk_title));
		waitFor(() -> a.adapter != null);
		assertEquals(2, a.adapter.getCount());
		// Reusing the row checker compiles only because Self_mylikeActivity is a
		// Self_mytalkActivity.
		Self_mytalkActivityTest.row(a, 0, "外滩灯光秀今晚开幕", "周末带孩子去看。", "2015-06-20 10:05", "11");
		Self_mytalkActivityTest.row(a, 1, "老城厢改造完成", "老城厢焕然一新。", "2015-06-17 09:00", "21");
	}
}
