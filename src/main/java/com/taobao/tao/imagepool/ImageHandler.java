package com.taobao.tao.imagepool;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.taobao.tao.imagepool.utility.TBDrawable;

/**
 * One use of a pooled image. A handler from getImageHandler or getImageHandlerInMemory holds its
 * bitmap until ImagePool.releaseImageHandler; one from _createImageHandler only names what to load.
 */
public class ImageHandler {
	final String m_url;
	final int m_cachePolicy;
	final BitmapCreator m_creator;
	ImagePool.Entry m_entry;

	ImageHandler(String url, int cachePolicy, BitmapCreator creator) {
		m_url = url;
		m_cachePolicy = cachePolicy;
		m_creator = creator;
	}

	public Drawable getDrawable() {
		return getDrawable(null);
	}

	/**
	 * Null once the handler is released or the bitmap recycled. Each drawable is a TBDrawable that
	 * leads back to this handler.
	 */
	public Drawable getDrawable(BitmapConvertor convertor) {
		ImagePool.Entry e = m_entry;
		Bitmap b = e != null ? e.bitmap : null;
		if (b == null || b.isRecycled())
			return null;
		if (convertor != null)
			b = convertor.convert(b);
		return new TBDrawable(ImagePool.instance().getResources(), b, this);
	}
}
