/*
 * Adapts the static WebP helper to the IBitmapHelper interface: isSupport decides by content and
 * URL, and Bytes2Bimap decodes while ignoring the URL.
 */
package com.taobao.tao.util;

import android.graphics.Bitmap;

import com.taobao.tao.imagepool.utility.IBitmapHelper;

public class WebpBitmapHelperImp implements IBitmapHelper {
	@Override
	public Bitmap Bytes2Bimap(byte[] b, String url) {
		return WebPBitmapHelper.Bytes2Bimap(b);
	}
	
	@Override
	public boolean isSupport(byte[] data, String url) {
		return WebPBitmapHelper.isWebpFormat(data, url);
	}
}
