package com.tmall.wireless.hd.dataprovider;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

/**
 * What a provider uri names: content://authority/table[/id]. An id becomes "_id=?" and is added to
 * the caller's selection and its arguments.
 */
class UriParams {
	final String table;
	final String selection;
	final String[] selectionArgs;

	UriParams(Uri uri) {
		this(uri, null, null);
	}

	UriParams(Uri uri, String where, String[] whereArgs) {
		List<String> segments = uri.getPathSegments();
		table = segments.get(0);
		if (segments.size() > 1) {
			String id = segments.get(1);
			selection = TextUtils.isEmpty(where) ? "_id=?" : "(" + where + ") AND _id=?";
			int n = whereArgs == null ? 0 : whereArgs.length;
			selectionArgs = new String[n + 1];
			if (n > 0) {
				System.arraycopy(whereArgs, 0, selectionArgs, 0, n);
			}
			selectionArgs[n] = id;
		} else {
			selection = where;
			selectionArgs = whereArgs;
		}
	}
}
