/*
 * Opening a writable database runs the helper's onCreate the first time, creating tb_notice;
 * nothing is asserted.
 */
package com.belberix.shnews.home.db;

import android.test.AndroidTestCase;

public class TestCreatDB extends AndroidTestCase {
	public void testCreateDB() throws Exception {
		NoticeDBOpenHelper noticeDBOpenHelper = new NoticeDBOpenHelper(getContext());
		noticeDBOpenHelper.getWritableDatabase();
	}
}
