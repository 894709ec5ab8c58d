/*
 * Flip page transition: each page rotates about its vertical centre line in proportion to its
 * distance from the scroll, 180 degrees per page width, and any page turned past 90 degrees either
 * way is collapsed to nothing. Only computeMatrix is overridden, so BaseEffect.drawPages applies
 * it to both visible pages. In looping mode the first and last pages get angles that continue
 * across the wrap.
 */
package com.tmall.wireless.hd.widget.effect;

import android.graphics.Camera;
import android.graphics.Matrix;

public class FlipEffect extends BaseEffect {
	protected float degreesPerPage;
	protected Camera camera = new Camera();
	protected int pivotX;
	protected int pivotY;

	public FlipEffect() {
	}

	public FlipEffect(EffectManager manager, int pageWidth,
			int pageHeight) {
		super(manager, pageWidth, pageHeight);
		// At a width of 360, the page turns 0.5 degrees per pixel of scroll.
		this.degreesPerPage = (180.0F / pageWidth);
	}

	protected Matrix computeMatrix(int index,
			ScreenContainer container) {
		int i = this.pageWidth;
		Camera camera = this.camera;
		Matrix result = this.matrix;
		int j = index * i;
		// Index 1, width 100 and scroll 60 give (100-60)*1.8 = 72 degrees.
		float f = (j - this.scrollOffset) * this.degreesPerPage;
		this.pivotX = (j + i / 2);
		int k = container.getChildCount();
		if (container.isLooping())
			if ((index >= k - 1) && (this.scrollOffset < 0))
				f = -this.scrollOffset * this.degreesPerPage - 180.0F;
			else if ((index <= 0)
					&& (this.scrollOffset > (k - 1) * this.pageWidth))
				f = 180.0F - (this.scrollOffset - this.pageWidth * (k - 1))
						* this.degreesPerPage;
		// Pages turned away from the viewer are hidden.
		if ((f > 90.0F) || (f < -90.0F)) {
			result.setScale(0.0F, 0.0F);
			return result;
		}
		camera.save();
		camera.rotateY(f);
		camera.getMatrix(result);
		camera.restore();
		// The page is rotated about its own centre, and that centre is placed half a page right of
		// the scroll position.
		result.preTranslate(-this.pivotX, -this.pivotY);
		result.postTranslate(this.scrollOffset + i / 2, this.pivotY);
		return result;
	}

	public void setPageWidth(int width) {
		super.setPageWidth(width);
		this.degreesPerPage = (180.0F / width);
	}
}
