/*
 * Cube-style page transition: the left visible page is rotated about its vertical centre line, up
 * to 90 degrees per page width of scroll, while the right page is drawn flat. drawPages calls
 * drawPage for the left page and computeMatrix for the right, and both read the scrollOffset and
 * pageWidth held by BaseEffect. The Camera rotation is built in the inherited matrix, while
 * computeMatrix uses a separate matrix2.
 */
package com.tmall.wireless.hd.widget.effect;

import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

public class CubeEffect extends BaseEffect {
	private Camera camera;
	private int pivotY;
	private Matrix matrix2 = new Matrix();
	ScreenContainer container;

	public CubeEffect() {
	}

	public CubeEffect(EffectManager manager, int pageWidth,
			int pageHeight) {
		super(manager, pageWidth, pageHeight);
		this.camera = new Camera();
		// Vertical pivot at half the page height; setPageHeight keeps it in step.
		this.pivotY = (pageHeight / 2);
		this.container = manager.getContainer();
	}

	protected Matrix computeMatrix(int index,
			ScreenContainer screenContainer) {
		Matrix result = this.matrix2;
		int i = screenContainer.getChildCount();
		int j = this.pageWidth;
		result.reset();
		// Shifts only when looping, at index 0 or below, with the scroll past the last page's
		// start; with 3 pages 100 wide at offset 250, page 0 moves right by 300, just past the
		// last page.
		if ((!screenContainer.isLooping())
				|| ((index >= i - 1) && (this.scrollOffset < 0))
				|| (index > 0) || (this.scrollOffset <= (i - 1) * j))
			return result;
		result.postTranslate(i * j, 0.0F);
		return result;
	}

	public void setPageWidth(int width) {
		super.setPageWidth(width);
	}

	public void drawPage(Canvas canvas, int index, View child,
			long drawingTime) {
		int i = this.pageWidth;
		Camera camera = this.camera;
		Matrix pageMatrix = this.matrix;
		int j = index * i;
		int k = this.container.getChildCount();
		int l = this.scrollOffset;
		// Nothing is drawn for the last page while the offset lies within 0 to one page width
		// inclusive.
		if ((index >= k - 1) && (l >= 0) && (l <= i))
			return;
		// Distance of the page start from the scroll; page 1 at width 100 and scroll 40 gives 60,
		// which rotates it 54 degrees.
		int offsetX = j - l;
		int halfWidth = i / 2;
		int translateX = i / 2 + l;
		if (this.container.isLooping()) {
			// On a wrap back before the first page, the last page gets its offset measured from
			// one page left of 0; width 100 and scroll -30 give -70.
			if ((index >= k - 1) && (l < 0)) {
				offsetX = -i - l;
			} else if (index <= 0) {
				k--;
			}
		} else if ((index >= k - 1) && (l < j))
			return;
		int pivot = this.pivotY;
		camera.save();
		// A page turns 90 degrees over one page width of its offset, as a cube face does.
		camera.rotateY(90.0F * offsetX / i);
		camera.getMatrix(pageMatrix);
		camera.restore();
		// The rotation is applied about the point (halfWidth, pivot), and that point is then moved
		// to translateX.
		pageMatrix.preTranslate(-halfWidth, -pivot);
		pageMatrix.postTranslate(translateX, pivot);
		canvas.save();
		// Moves the child from its strip position j into page-local coordinates before the
		// rotation is applied.
		pageMatrix.preTranslate(-j, 0.0F);
		canvas.concat(pageMatrix);
		// The child is drawn into an offscreen layer over its bounds at full opacity; the two
		// restores pop the layer and then the matrix save.
		canvas.saveLayerAlpha(child.getLeft(), child.getTop(),
				child.getRight(), child.getBottom(), 255, 20);
		this.container.drawChild(canvas, child, drawingTime);
		canvas.restore();
		canvas.restore();
	}

	public void setPageHeight(int height) {
		super.setPageHeight(height);
		this.pivotY = (height / 2);
	}

	public void drawPages(Canvas canvas, long drawingTime) {
		int i = this.container.getRightScreenIndex();
		int j = this.container.getLeftScreenIndex();
		canvas.save();
		drawPage(canvas, j, this.container.getChildAt(j), drawingTime);
		canvas.restore();
		canvas.save();
		canvas.concat(computeMatrix(i, this.container));
		this.container.drawChild(canvas, this.container.getChildAt(i),
				drawingTime);
		canvas.restore();
	}
}
