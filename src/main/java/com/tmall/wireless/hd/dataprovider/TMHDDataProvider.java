/*
 * Exposes the app's SQLite database as a ContentProvider. Each operation builds a UriParams from
 * the request URI, plus the caller's selection where given, and uses its table, selection and
 * arguments against the single helper created in onCreate. Inserts, updates and deletes that
 * change rows call notifyUriChange. That method notifies observers unless the URI's notify
 * parameter says otherwise. query registers its cursor on the request URI so those notifications
 * reach it.
 */
package com.tmall.wireless.hd.dataprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

public class TMHDDataProvider extends ContentProvider {
	/**
	 * Created in onCreate and used by every operation to reach the database.
	 */
	private DatabaseHelper mOpenHelper;

	/**
	 * 向数据库插入一行数据，数据库不可写时抛出异常
	 * 
	 * @return 插入数据的id
	 */
	private static long insertRow(final DatabaseHelper databaseHelper,
			final SQLiteDatabase db, final String table,
			final String nullColumnHack, final ContentValues values) {
		// Fails fast with an unchecked exception when the database is null, closed or read-only;
		// otherwise db.insert reports a rejected row by returning -1 instead of throwing.
		if (db == null || (!db.isOpen()) || db.isReadOnly()) {
			throw new RuntimeException("Error: 操作插入数据库出现错误 ,Table=" + table);
		}
		return db.insert(table, nullColumnHack, values);
	}

	/**
	 * 根据传递过来的参数是否通知ContentProvider更新数据
	 * 
	 * @param uri
	 */
	private void notifyUriChange(Uri uri) {
		String notify = uri.getQueryParameter("notify");
		// Notifies when the parameter is absent or exactly "true"; "?notify=false", or "TRUE"
		// because equals is case-sensitive, suppresses it.
		if (notify == null || "true".equals(notify)) {
			// notify the change
			getContext().getContentResolver().notifyChange(uri, null);
		}
	}

	// 批量插入数据
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		UriParams uriParams = new UriParams(uri);

		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			for (ContentValues value : values) {
				if (insertRow(mOpenHelper, db, uriParams.table, null, value) < 0) {
					// Returning before setTransactionSuccessful makes the finally block end an
					// unmarked transaction, so every row of this batch is rolled back and no
					// notification is sent.
					return 0;
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

		notifyUriChange(uri);
		// Reports the input count; an empty array commits nothing, still notifies and returns 0.
		return values.length;
	}

	// 根据条件删除数据
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		UriParams uriParams = new UriParams(uri, selection, selectionArgs);

		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int affected = db.delete(uriParams.table, uriParams.selection,
				uriParams.selectionArgs);
		// Observers hear about a delete only when at least one row was removed.
		if (affected > 0) {
			notifyUriChange(uri);
		}
		return affected;
	}

	// 获取数据类型
	@Override
	public String getType(Uri uri) {
		UriParams uriParams = new UriParams(uri, null, null);
		// With no selection from UriParams the type is dir/<table>, otherwise item/<table>; e.g.
		// table tmhd_bag with no selection gives "dir/tmhd_bag".
		String type = TextUtils.isEmpty(uriParams.selection) ? "dir/"
				+ uriParams.table : "item/" + uriParams.table;
		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri currentUri = null;
		UriParams uriParams = new UriParams(uri);

		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		long id = insertRow(mOpenHelper, db, uriParams.table, null, values);
		// Only a positive id counts as success; a failed insert (-1) returns null and sends no
		// notification.
		if (id > 0) {
			currentUri = ContentUris.withAppendedId(uri, id);
			// Observers are notified on the row URI built from the new id, not on the table URI
			// the caller passed.
			notifyUriChange(currentUri);
		}
		return currentUri;
	}

	// 在第一次请求ContentProvider是创建一个DatabaseHelper
	@Override
	public boolean onCreate() {
		// Only builds the helper; the database file is opened, and on first run its tables are
		// created, when an operation first calls getWritableDatabase.
		mOpenHelper = new DatabaseHelper(this);
		return true;
	}

	// 查询数据。
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		UriParams uriParams = new UriParams(uri, selection, selectionArgs);
		SQLiteQueryBuilder sqb = new SQLiteQueryBuilder();
		sqb.setTables(uriParams.table);

		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		Cursor cursor = sqb.query(db, projection, uriParams.selection,
				uriParams.selectionArgs, null, null, sortOrder);
		// Ties the cursor to the request URI so a later notifyChange on that URI lets the cursor's
		// observers reload.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		UriParams uriParams = new UriParams(uri, selection, selectionArgs);

		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int affected = db.update(uriParams.table, values, uriParams.selection,
				uriParams.selectionArgs);
		// As with delete, only an update that changed rows notifies.
		if (affected > 0) {
			notifyUriChange(uri);
		}
		return affected;
	}
}
