package com.taobao.tao.imagepool;

import android.graphics.Bitmap;

/**
 * Decodes the downloaded bytes of one URL in place of the pool's own decoder.
 */
public interface BitmapCreator {
	Bitmap createBitmap(byte[] data);
}
