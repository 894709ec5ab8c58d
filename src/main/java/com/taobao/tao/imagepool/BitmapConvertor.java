package com.taobao.tao.imagepool;

import android.graphics.Bitmap;

/**
 * Turns a pooled bitmap into the one a binder shows (ImageHandler.getDrawable(BitmapConvertor)).
 */
public interface BitmapConvertor {
	Bitmap convert(Bitmap bitmap);
}
