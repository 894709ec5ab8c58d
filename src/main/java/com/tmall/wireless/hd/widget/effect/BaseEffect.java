/*
 * Draws the container's left and right visible children, each under its own saved canvas state
 * with a matrix from computeMatrix. The base matrix is the identity, so pages appear where the
 * container places them, and subclasses transform them by overriding computeMatrix or drawPages.
 * Scroll and page size are pushed in through setScroll and the size setters and read while
 * drawing, and the manager supplies the container.
 */
package com.tmall.wireless.hd.widget.effect;

import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.PaintFlagsDrawFilter;

public class BaseEffect implements Effect {
	/**
	 * Paint flags 3 combine anti-aliasing (1) and bitmap filtering (2) for every draw while the
	 * filter is set.
	 */
	private static final DrawFilter antiAliasFilter = new PaintFlagsDrawFilter(
			0, 3);
	EffectManager manager;
	protected Matrix matrix = new Matrix();
	protected int pageHeight;
	protected int pageWidth;
	protected int scrollExtent;
	protected int scrollOffset;

	public BaseEffect() {
	}

	public BaseEffect(EffectManager manager, int pageWidth,
			int pageHeight) {
		this.pageWidth = pageWidth;
		this.pageHeight = pageHeight;
		this.manager = manager;
	}

	/**
	 * Resets and returns the one shared matrix, so each result must be concatenated before the
	 * next call overwrites it.
	 */
	protected Matrix computeMatrix(int index,
			ScreenContainer container) {
		this.matrix.reset();
		return this.matrix;
	}

	public void setPageWidth(int width) {
		this.pageWidth = width;
	}

	public void setScroll(int offset, int extent) {
		this.scrollOffset = offset;
		this.scrollExtent = extent;
	}

	public void draw(Canvas canvas, long drawingTime) {
		drawPages(canvas, drawingTime);
	}

	public void setPageHeight(int height) {
		this.pageHeight = height;
	}

	public void drawPages(Canvas canvas, long drawingTime) {
		ScreenContainer container = this.manager.getContainer();
		int i = container.getLeftScreenIndex();
		int j = container.getRightScreenIndex();
		canvas.setDrawFilter(antiAliasFilter);
		// Each page gets its own save and restore so that one page's matrix never carries over to
		// the other page.
		canvas.save();
		canvas.concat(computeMatrix(i, container));
		container.drawChild(canvas,
				container.getChildAt(i), drawingTime);
		canvas.restore();
		canvas.save();
		canvas.concat(computeMatrix(j, container));
		container.drawChild(canvas,
				container.getChildAt(j), drawingTime);
		canvas.restore();
	}
}
