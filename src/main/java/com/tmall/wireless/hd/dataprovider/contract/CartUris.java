/*
 * Builds content URIs for the CartSta table with the notify flag.
 */
package com.tmall.wireless.hd.dataprovider.contract;

import android.net.Uri;

public class CartUris extends BaseUris {

	public static Uri getCartUri(boolean notify) {
		return buildUri("CartSta", notify);
	}
}
