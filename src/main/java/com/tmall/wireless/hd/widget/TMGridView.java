/*
 * A GridView that measures to its full content height instead of scrolling, so it can sit inside a
 * scrolling parent.
 */
package com.tmall.wireless.hd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class TMGridView extends GridView {

	public TMGridView(Context context) {
		super(context);
	}

	public TMGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TMGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// Measure with an unbounded height so all rows are laid out
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 fits in the 30 size bits of a MeasureSpec, whose top two bits
		// hold the mode.
		super.onMeasure(widthMeasureSpec,
				View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
	}

}
