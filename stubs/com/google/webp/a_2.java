// Stand-in for the WebP library's JNI decoder (com.google.webp, called by its obfuscated name a_2):
// hands on to Android's BitmapFactory, which decodes WebP itself.
package com.google.webp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.nio.ByteBuffer;

public class a_2 {
    /**
     * Decodes length bytes of data, puts the size in width[0] and height[0], and returns the
     * pixels as big-endian ARGB ints, 4 bytes each. Data that does not decode throws.
     */
    public static byte[] a(byte[] data, int length, int[] width, int[] height) {
        Bitmap b = BitmapFactory.decodeByteArray(data, 0, length);
        if (b == null) {
            throw new IllegalArgumentException("not an image");
        }
        int w = b.getWidth();
        int h = b.getHeight();
        int[] pixels = new int[w * h];
        b.getPixels(pixels, 0, w, 0, 0, w, h);
        ByteBuffer out = ByteBuffer.allocate(pixels.length * 4);
        out.asIntBuffer().put(pixels);
        width[0] = w;
        height[0] = h;
        return out.array();
    }
}
