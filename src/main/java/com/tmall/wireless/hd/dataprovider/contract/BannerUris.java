/*
 * Builds content URIs for the tmhd_banner table, for the whole table or for one row id, each
 * carrying the notify flag.
 */
package com.tmall.wireless.hd.dataprovider.contract;

import android.net.Uri;

/**
 * 
 * 根据uri操作Banner数据表的方法类
 * 
 */
public class BannerUris extends BaseUris {

	public static Uri getBannerUri(boolean notify) {
		return buildUri("tmhd_banner", notify);
	}

	public static Uri getBannerUri(long id, boolean notify) {
		return buildUri("tmhd_banner", id, notify);
	}
}
