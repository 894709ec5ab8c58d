/*
 * Builds content URIs for the tmhd_huodong table, for the whole table or for one row id, each
 * carrying the notify flag.
 */
package com.tmall.wireless.hd.dataprovider.contract;

import android.net.Uri;

/**
 * 
 * 根据uri操作Huodong数据表的方法类
 * 
 */
public class HuodongUris extends BaseUris {

	public static Uri getHuodongUri(boolean notify) {
		return buildUri("tmhd_huodong", notify);
	}

	public static Uri getHuodongUri(long id, boolean notify) {
		return buildUri("tmhd_huodong", id, notify);
	}
}
