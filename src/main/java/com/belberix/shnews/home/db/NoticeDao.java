/*
 * Stores and reads push notices in tb_notice through the helper. Every method opens its own
 * database, runs one statement and closes it again, so calls share no open connection. add calls
 * isExist before inserting, so a notice whose id is already stored is skipped instead of hitting
 * the primary-key constraint.
 */
package com.belberix.shnews.home.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belberix.shnews.home.bean.Notice;

import java.util.ArrayList;
import java.util.List;

public class NoticeDao {
	private NoticeDBOpenHelper helper;

	public NoticeDao(Context context) {
		helper = new NoticeDBOpenHelper(context);
	}

	/**
	 * 往数据库中增加一条推送消息(防止重复添加推送消息)
	 * 
	 * @param notice
	 */
	public void add(Notice notice) {
		if(!isExist(notice)){
			SQLiteDatabase db = helper.getWritableDatabase();
			if (db.isOpen()) {
				db.execSQL("insert into tb_notice (_id, title, newsId, content, pushTime) values (?,?,?,?,?)",
								new String[] { notice.getId(), notice.getTitle(),
										notice.getNewsId(),
										notice.getContent(),
										notice.getPushTime() });
				db.close();
			}
		}
		
	}
	
	/**
	 * 获得推送消息的总条目数
	 * @return
	 */
	public int getTotalCount(){
		SQLiteDatabase db = helper.getWritableDatabase();
		if(db.isOpen()){
			// count(*) returns exactly one row even for an empty table, so the branch below runs
			// whenever the database opened; -1 comes back only when it did not.
			Cursor cursor = db.rawQuery("select count(*) from tb_notice", new String[] {});
			if(cursor.moveToLast()){
				int count = cursor.getInt(0);
				cursor.close();
				db.close();
				return count;
			}
			cursor.close();
			db.close();
		}
		return -1;
	}
	/**
	 * 判断当前推送消息是否存在
	 * @param notice
	 * @return
	 */
	public boolean isExist(Notice notice) {
		SQLiteDatabase db = helper.getWritableDatabase();
		if(db.isOpen()){
			// Any row with the same _id counts as a match; title and the other fields are not
			// compared.
			Cursor cursor = db.rawQuery("select * from tb_notice where _id = ?", new String[]{notice.getId()});
			if(cursor.moveToLast()){
				cursor.close();
				db.close();
				return true;
			}
			cursor.close();
			db.close();
		}
		return false;
	}
	/**
	 * 根据消息推送时间查询推送消息
	 * 
	 * @param pushTime 消息推送时间
	 * @return
	 */
	public List<Notice> findByPushTime(String pushTime) {
		List<Notice> notices = new ArrayList<Notice>();
		SQLiteDatabase db = helper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery(
					"select * from tb_notice where pushTime = ?",
					new String[] { pushTime });
			// Columns are read by index 0 to 4, which relies on select * returning them in
			// create-table order: _id, title, newsId, content, pushTime. pushTime must match as
			// exact text, and an empty list comes back when no row matches.
			while (cursor.moveToNext()) {
				Notice notice = new Notice();
				notice.setId(cursor.getString(0));
				notice.setTitle(cursor.getString(1));
				notice.setNewsId(cursor.getString(2));
				notice.setContent(cursor.getString(3));
				notice.setPushTime(cursor.getString(4));
				notices.add(notice);
			}
			cursor.close();
			db.close();
			return notices;
		}
		return notices;
	}

}
