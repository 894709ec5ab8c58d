/*
 * Plain sliding transition: draw renders the left visible screen and drawPages the right one, each
 * where the container places it. In looping mode the wrapped screen is translated by one full
 * strip width, so the last page shows before the first, or the first shows after the last.
 */
package com.tmall.wireless.hd.widget.effect;

import android.graphics.Canvas;

public class SlideEffect extends BaseEffect {
	ScreenContainer container;

	public SlideEffect() {
	}

	public SlideEffect(EffectManager manager, int pageWidth,
			int pageHeight) {
		super(manager, pageWidth, pageHeight);
		this.container = manager.getContainer();
	}

	public void draw(Canvas canvas, long drawingTime) {
		int i = this.container.getChildCount();
		int j = this.pageWidth * (i - 1);
		int k = this.container.getLeftScreenIndex();
		// Translates only when looping, the left screen is the last one and the scroll is at or
		// below 0; with 3 pages of 100 at scroll -40, the last page moves left by 300 to sit just
		// before page 0.
		if ((k < i - 1) || (this.scrollOffset > 0)
				|| (!this.container.isLooping())) {
			this.container.drawChild(canvas, this.container.getChildAt(k),
					drawingTime);
			return;
		}
		canvas.save();
		canvas.translate(-j - this.pageWidth, 0.0F);
		this.container.drawChild(canvas, this.container.getChildAt(k),
				drawingTime);
		canvas.restore();
	}

	public void drawPages(Canvas canvas, long drawingTime) {
		int i = (this.container.getChildCount() - 1) * this.pageWidth;
		int j = this.container.getRightScreenIndex();
		// Translates only when looping, the right screen is page 0 and the scroll is past the last
		// page's start; with 3 pages of 100 at scroll 250, page 0 moves right by 300.
		if ((j != 0) || (this.scrollOffset <= i) || (!this.container.isLooping())) {
			this.container.drawChild(canvas, this.container.getChildAt(j),
					drawingTime);
			return;
		}
		canvas.save();
		canvas.translate(i + this.pageWidth, 0.0F);
		this.container.drawChild(canvas, this.container.getChildAt(j),
				drawingTime);
		canvas.restore();
	}
}
