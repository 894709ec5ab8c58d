/*
 * Contract for a page-transition renderer: scroll position and page size are set on it, and draw
 * and drawPages render the visible pages onto a canvas.
 */
package com.tmall.wireless.hd.widget.effect;

import android.graphics.Canvas;

public interface Effect {
	public abstract void setScroll(int offset, int extent);

	public abstract void setPageWidth(int width);

	public abstract void setPageHeight(int height);

	public abstract void draw(Canvas canvas, long drawingTime);

	public abstract void drawPages(Canvas canvas, long drawingTime);
}
