package com.taobao.tao.imagepool.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * The platform decoder (JPEG, PNG, GIF, WebP ...), used when no registered helper claims the data.
 */
public class BitmapHelper {
	public static Bitmap Bytes2Bimap(byte[] b) {
		return b != null && b.length > 0 ? BitmapFactory.decodeByteArray(b, 0, b.length) : null;
	}

	/** JPEG data starts with the SOI marker FF D8. */
	public static boolean isJpeg(byte[] data) {
		return data != null && data.length > 1 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8;
	}
}
