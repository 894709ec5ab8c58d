/*
 * Settings for one image binder pool in TMModel: poolKey keys the pool, cacheName and the size are
 * passed to the binder, and convertor may be null.
 */
package com.tmall.wireless.hd.framework;

import com.taobao.tao.imagepool.BitmapConvertor;

public class ImageConfig {
	public ImageConfig(int poolKey, String cacheName, int width, int height) {
		this(poolKey, cacheName, width, height, null);
	}

	public ImageConfig(int poolKey, String cacheName, int width, int height,
			BitmapConvertor convertor) {
		this.poolKey = poolKey;
		this.cacheName = cacheName;
		this.width = width;
		this.height = height;
		this.convertor = convertor;
	}

	int poolKey;
	String cacheName;
	int width;
	int height;
	BitmapConvertor convertor;
}
