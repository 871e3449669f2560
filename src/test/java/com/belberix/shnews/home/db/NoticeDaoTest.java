/*
 * Checks NoticeDao against the app database. isExist matches on id alone, so notice 1 with another
 * title counts as stored. Adding an existing id keeps the first row, so "again" is never read
 * back. findByPushTime matches the exact time text, so a time one minute off finds nothing.
 */
package com.belberix.shnews.home.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belberix.shnews.AppTest;
import com.belberix.shnews.home.bean.Notice;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class NoticeDaoTest extends AppTest {

	/**
	 * Builds a notice whose newsId and content derive from id, so id "1" gives "n1" and "c1", all
	 * at one push time.
	 */
	static Notice notice(String id, String title) {
		Notice n = new Notice();
		n.setId(id);
		n.setNewsId("n" + id);
		n.setTitle(title);
		n.setContent("c" + id);
		n.setPushTime("2015-06-10 08:00");
		return n;
	}

	@Test
	public void noticeIsStoredOnceAndFoundByItsPushTime() {
		NoticeDao dao = new NoticeDao(RuntimeEnvironment.getApplication());
		assertFalse(dao.isExist(notice("1", "a")));
		dao.add(notice("1", "a"));
		assertTrue(dao.isExist(notice("1", "other")));
		assertFalse(dao.isExist(notice("2", "b")));
		dao.add(notice("1", "again"));
		dao.add(notice("2", "b"));
		List<Notice> found = dao.findByPushTime("2015-06-10 08:00");
		assertEquals(2, found.size());
		Notice first = found.get(0);
		assertEquals("1 a n1 c1 2015-06-10 08:00", first.getId() + " " + first.getTitle() + " " + first.getNewsId() + " "
				+ first.getContent() + " " + first.getPushTime());
		assertEquals(0, dao.findByPushTime("2015-06-10 08:01").size());
	}
}
