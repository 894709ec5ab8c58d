/*
 * Builds content URIs for the tmhd_timestamp table, for the whole table or for one row id, each
 * carrying the notify flag.
 */
package com.tmall.wireless.hd.dataprovider.contract;

import android.net.Uri;

/**
 * 
 * 根据uri操作Timestamp数据表的方法类
 * 
 */
public class TimestampUris extends BaseUris {

	public static Uri getTimestampUri(boolean notify) {
		return buildUri("tmhd_timestamp", notify);
	}

	public static Uri getTimestampUri(long id, boolean notify) {
		return buildUri("tmhd_timestamp", id, notify);
	}
}
