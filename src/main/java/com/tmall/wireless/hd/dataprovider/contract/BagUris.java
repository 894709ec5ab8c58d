/*
 * Builds content URIs for the tmhd_bag table, carrying the notify flag.
 */
package com.tmall.wireless.hd.dataprovider.contract;

import android.net.Uri;

/**
 * 
 * 根据uri操作Bag数据表的方法类
 * 
 */
public class BagUris extends BaseUris {

	public static Uri getBagUri(boolean notify) {
		return buildUri("tmhd_bag", notify);
	}

}
