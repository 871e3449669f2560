/*
 * Inserts one notice with id "1" through NoticeDao. On a second run the insert is skipped because
 * that id already exists, and nothing is asserted.
 */
package com.belberix.shnews.home.db;

import android.test.AndroidTestCase;

import com.belberix.shnews.home.bean.Notice;

public class TestBlackNumberDao extends AndroidTestCase{
	public void testAdd() throws Exception {
		NoticeDao dao = new NoticeDao(getContext());
		Notice notice = new Notice();
		notice.setId("1");
		notice.setNewsId("1");
		notice.setTitle("测试");
		notice.setContent("测试内容");
		notice.setPushTime("2015-04-14 19:03");
		dao.add(notice);
	}
}
