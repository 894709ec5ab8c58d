/*
 * Builds content URIs for the barcodeprod table with the notify flag.
 */
package com.tmall.wireless.hd.dataprovider.contract;

import android.net.Uri;

public class BarcodeUris extends BaseUris {

	public static Uri getBarcodeUri(boolean notify) {
		return buildUri("barcodeprod", notify);
	}
}
