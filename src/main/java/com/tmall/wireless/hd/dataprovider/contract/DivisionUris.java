/*
 * Builds content URIs for the DivisionInfo table, carrying the notify flag.
 */
package com.tmall.wireless.hd.dataprovider.contract;

import android.net.Uri;

/**
 * 地址分区表URI操作类
 * 
 */
public class DivisionUris extends BaseUris {

	public static Uri getDivisionUri(boolean notify) {
		return buildUri("DivisionInfo", notify);
	}
}
