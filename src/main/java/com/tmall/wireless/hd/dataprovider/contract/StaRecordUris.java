/*
 * Builds content URIs for the StaRecord table with the notify flag.
 */
package com.tmall.wireless.hd.dataprovider.contract;

import android.net.Uri;

public class StaRecordUris extends BaseUris {

	public static Uri getStaRecordUri(boolean notify) {
		return buildUri("StaRecord", notify);
	}
}
