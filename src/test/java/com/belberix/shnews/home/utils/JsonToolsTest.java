/*
 * Feeds JsonTools with real replies from the stub server and with malformed text. It checks that
 * each converter reads its named field or list, and that bad input gives an empty list, an empty
 * string, a null navigator or a setting without a background instead of an exception.
 */
package com.belberix.shnews.home.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belberix.shnews.AppTest;
import com.belberix.shnews.home.bean.Navigator;
import com.belberix.shnews.home.bean.NewsTitle;

import org.junit.Test;

import java.util.List;

public class JsonToolsTest extends AppTest {

	@Test
	public void readsTheServersListsAndTargets() throws Exception {
		// pageSize=2 limits Rows to two items, while Total still counts all three news of the
		// category.
		String page = post("News/list", "categoryId=1&page=1&pageSize=2");
		assertEquals("3", JsonTools.convert2Message("Total", page));
		List<NewsTitle> rows = JsonTools.convert2ListNewsTitle("Rows", page);
		assertEquals(2, rows.size());
		NewsTitle n = rows.get(0);
		// The fields are joined into one string, so a single assert checks all of them in order.
		assertEquals("11 外滩灯光秀今晚开幕 2015-06-20 09:00 1 2 yw11b.jpg 3 120", n.getNewsID() + " " + n.getNewsTitle()
				+ " " + n.getCreatedtime() + " " + n.getIsfocus() + " " + n.getImageNum() + " "
				+ n.getImagelist().get(1).getImageName() + " " + n.getCommentNum() + " " + n.getVisitNum());
		// Image names are relative, and the bean's base path turns them into full URLs.
		assertEquals("http://news.example/upload/yw11a.jpg", n.getBasePath() + n.getImagelist().get(0).getImageName());

		Navigator link = JsonTools.convertlinkListNavigatorList(post("gobalLink/getlink", ""));
		assertEquals("合作单位 Link http://news.example/web/partner.html", link.getName() + " " + link.getNtype() + " " + link.getContent());
		assertEquals("http://news.example/upload/background.jpg",
				JsonTools.convert2AppSetting(post("Setting/Item", "")).getBackgroundImage());
		Navigator nav = JsonTools.convert2ListNavigatorList("Rows", post("Navigator/list", "")).get(1);
		// Index 1 of the navigator list is the 本地 category, together with its list style and
		// category id.
		assertEquals("本地 Category LIST_IMG_LEFT 2", nav.getName() + " " + nav.getNtype() + " " + nav.getStyle() + " " + nav.getContent());
	}

	@Test
	public void missingTargetOrBadJsonGivesEmptyResults() {
		// A reply with code and msg but no link gives null, not an empty navigator.
		assertNull(JsonTools.convertlinkListNavigatorList("{\"code\":1,\"msg\":\"参数异常\"}"));
		for (String bad : new String[] {"", "<html>", "{\"code\":1,\"msg\":\"参数异常\"}"}) {
			assertTrue(JsonTools.convert2ListNewsTitle("Rows", bad).isEmpty());
			assertTrue(JsonTools.convert2ListNavigatorList("Rows", bad).isEmpty());
			assertEquals("", JsonTools.convert2Message("Total", bad));
			// For bad input a setting object is still returned, only without values.
			assertNull(JsonTools.convert2AppSetting(bad).getBackgroundImage());
		}
		assertNull(JsonTools.convertlinkListNavigatorList("<html>"));
	}
}
