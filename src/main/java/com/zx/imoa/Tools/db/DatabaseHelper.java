/*
 * Opens the IMOASQLite.db file at version 1 and creates the application tables from the
 * SQLContentUtil statements when the file is first created.
 */
package com.zx.imoa.Tools.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 类说明:数据库操作类
 *
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String TAG = DatabaseHelper.class.getSimpleName();
	public static final int version = 1;// 版本号
	public static final String DB_NAME = "IMOASQLite.db";// 数据库名

	public DatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory cursorFactory, int version) {
		// The cursorFactory argument is ignored and null is always passed, so the default cursor
		// is used.
		super(context, name, null, version);
		Log.d(TAG, ">>>>>>>>init DatabaseHelper");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQLContentUtil.CREATE_LOGIN_TABLE);
		db.execSQL(SQLContentUtil.CREATE_CONTACTS_INFO);
		db.execSQL(SQLContentUtil.CREATE_FINAL_CONTACTS_INFO_NEW);
		db.execSQL(SQLContentUtil.CREATE_MATCHED_DEVICE_INFO);
		db.execSQL(SQLContentUtil.CREATE_BANk_NAME);
		Log.d(TAG,">>>>>>>>onCreate创建基础数据完毕！");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d(TAG, ">>>>>>>>onUpgrade");
		// Only an upgrade from version 1 does anything: it reruns the create statements, which add
		// missing tables and, through IF NOT EXISTS, leave existing ones as they are; any other
		// old version falls through with no change.
		switch (oldVersion) {
		case 1:
			db.execSQL(SQLContentUtil.CREATE_LOGIN_TABLE);
			db.execSQL(SQLContentUtil.CREATE_CONTACTS_INFO);
			db.execSQL(SQLContentUtil.CREATE_FINAL_CONTACTS_INFO_NEW);
			db.execSQL(SQLContentUtil.CREATE_MATCHED_DEVICE_INFO);
			db.execSQL(SQLContentUtil.CREATE_BANk_NAME);
			break;
		}
	}
}
