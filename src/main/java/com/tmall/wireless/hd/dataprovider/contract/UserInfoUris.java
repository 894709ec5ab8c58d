/*
 * Builds content URIs for the tmhd_user_info table, for the whole table or for one row id, each
 * carrying the notify flag.
 */
package com.tmall.wireless.hd.dataprovider.contract;

import android.net.Uri;

/**
 * 
 * 根据uri操作UserInfo数据表的方法类
 * 
 */

public class UserInfoUris extends BaseUris {

	public static Uri getUserInfoUri(boolean notify) {
		return buildUri("tmhd_user_info", notify);
	}

	public static Uri getUserInfoUri(long id, boolean notify) {
		return buildUri("tmhd_user_info", id, notify);
	}
}
