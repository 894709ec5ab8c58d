package com.taobao.tao.imagepool.utility;

import android.graphics.Bitmap;

/**
 * A decoder for the image formats it says it supports, registered with BitmapHelperFactory.
 */
public interface IBitmapHelper {
	boolean isSupport(byte[] data, String url);

	Bitmap Bytes2Bimap(byte[] data, String url);
}
