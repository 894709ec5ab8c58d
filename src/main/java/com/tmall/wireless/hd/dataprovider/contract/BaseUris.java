/*
 * Builds the content URIs the provider accepts from the fixed authority, a table name, an optional
 * row id and a notify query parameter.
 */
package com.tmall.wireless.hd.dataprovider.contract;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 
 * 根据uri操作数据表的基类
 * 
 */
public abstract class BaseUris implements BaseColumns {
	static final Uri buildUri(String table, long id, boolean notify) {
		return Uri.parse("content://com.tmall.wireless.hd.data.authority/" + table
				+ "/" + id + "?notify=" + notify);
	}

	static final Uri buildUri(String table, boolean notify) {
		// The flag is always spelled out, and the provider skips notification for "false".
		if (notify) {
			return Uri.parse("content://com.tmall.wireless.hd.data.authority/"
					+ table + "?notify=true");
		}
		return Uri.parse("content://com.tmall.wireless.hd.data.authority/" + table
				+ "?notify=false");
	}
}
