/*
 * Host view contract that the effects draw through: access to children, the indices of the two
 * screens visible during a scroll, whether scrolling wraps from last to first, and a drawChild
 * hook that takes a transformed canvas.
 */
package com.tmall.wireless.hd.widget.effect;

import android.graphics.Canvas;
import android.view.View;

public interface ScreenContainer {

	public abstract boolean drawChild(Canvas canvas, View child,
			long drawingTime);

	public abstract int getChildCount();

	public abstract View getChildAt(int index);

	public abstract int getLeftScreenIndex();

	public abstract int getRightScreenIndex();

	public abstract boolean isLooping();
}
