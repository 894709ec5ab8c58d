/*
 * Builds content URIs for the tmhd_category table, for the whole table or for one row id, each
 * carrying the notify flag.
 */
package com.tmall.wireless.hd.dataprovider.contract;

import android.net.Uri;

/**
 * 
 * 根据uri操作Category数据表的方法类
 * 
 */
public class CategoryUris extends BaseUris {

	public static Uri getCategoryUri(boolean notify) {
		return buildUri("tmhd_category", notify);
	}

	public static Uri getCategoryUri(long id, boolean notify) {
		return buildUri("tmhd_category", id, notify);
	}
}
