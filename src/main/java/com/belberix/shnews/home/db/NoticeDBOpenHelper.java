/*
 * Opens the push-notice database file at schema version 1. When the file is first created, it
 * makes the single tb_notice table whose five columns NoticeDao writes and reads by position.
 */
package com.belberix.shnews.home.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 通知栏消息的SQLiteOpenHelper
 */
public class NoticeDBOpenHelper extends SQLiteOpenHelper {

	public NoticeDBOpenHelper(Context context) {
		super(context, "gusulvshi.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table tb_notice (_id varchar(100) primary key, title varchar(100), newsId varchar(100), content varchar(100), pushTime varchar(100))");
	}

	/**
	 * Empty, so raising the version number would leave the existing table unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
