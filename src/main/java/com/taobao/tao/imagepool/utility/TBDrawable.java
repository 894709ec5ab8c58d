package com.taobao.tao.imagepool.utility;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.taobao.tao.imagepool.ImageHandler;

/**
 * A pooled bitmap as a drawable; its handler goes back to ImagePool.releaseImageHandler when the
 * drawable is no longer shown.
 */
public class TBDrawable extends BitmapDrawable {
	private final ImageHandler m_handler;

	public TBDrawable(Resources res, Bitmap bitmap, ImageHandler handler) {
		super(res, bitmap);
		m_handler = handler;
	}

	public ImageHandler getImageHandler() {
		return m_handler;
	}
}
