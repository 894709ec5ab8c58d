/*
 * Opens the app's SQLite file tmhd.db at schema version 1 for TMHDDataProvider and, when the file
 * is first created, builds every table through a new TableCreator.
 */
package com.tmall.wireless.hd.dataprovider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 
 * 数据库帮助类，在onCreate()方法里面会创建表格
 * 
 */

class DatabaseHelper extends SQLiteOpenHelper {

	private final TMHDDataProvider provider;
	private final Context context;
	TableCreator creator;

	DatabaseHelper(TMHDDataProvider provider) {
		super(provider.getContext(), "tmhd.db", null, 1);
		this.provider = provider;
		this.context = this.provider.getContext();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		creator = new TableCreator(context);
		// Runs inside the transaction SQLiteOpenHelper opens around onCreate, so an exception
		// thrown here leaves no partial schema.
		creator.createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
