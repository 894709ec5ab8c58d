/*
 * Returns a pixel width for text drawn with the given size and color resources. The measured text
 * width plus maxWidth as padding is raised to minWidth and capped at fixWidth, each only when
 * positive.
 */
package com.tmall.wireless.hd.utils;

import android.content.Context;
import android.graphics.Paint;

public class TextMeasurer {
	public static int measureWidth(Context context, String text,
			int textSizeId, int textColorId, int maxWidth, int minWidth,
			int fixWidth) {
		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(context.getResources().getColor(textColorId));
		textPaint.setTextSize(context.getResources().getDimensionPixelSize(textSizeId));

		// 宽度
		int width = (int) textPaint.measureText(text) + maxWidth;
		if (minWidth > 0) {
			width = width > minWidth ? width : minWidth;
		}
		if (fixWidth > 0) {
			width = width > fixWidth ? fixWidth : width;
		}
		
		return width;
	}
}
