/*
 * Builds content URIs for the tmhd_search_history table, carrying the notify flag.
 */
package com.tmall.wireless.hd.dataprovider.contract;

import android.net.Uri;

public class SearchHistoryUris extends BaseUris {

	public static Uri getSearchHistoryUri(boolean notify) {
		return buildUri("tmhd_search_history", notify);
	}
}
