/*
 * Reacts to a tab animation on a PadTabWidget. At start it sets the widget's animating flag. At
 * end it marks selectedView selected, posts the selection callback, and clears the flag.
 */
package com.tmall.wireless.hd.widget.imagedrag;

import android.view.animation.Animation;

class TabAnimationListener implements Animation.AnimationListener {
	final PadTabWidget tabWidget;

	TabAnimationListener(PadTabWidget widget) {
		this.tabWidget = widget;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.tabWidget.selectedView.setSelected(true);

		if (this.tabWidget.selectionListener != null) {
			// Posting runs the callback after onAnimationEnd returns. The null check happens here,
			// at post time.
			this.tabWidget.selectedView
					.post(new TabSelectRunnable(this));
		}

		this.tabWidget.animating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		this.tabWidget.animating = true;
	}
}
