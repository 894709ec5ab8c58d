/*
 * Posted by TabAnimationListener; when run, it passes the widget's selectedView to its
 * selectionListener. It reads both fields when it runs, not when it is posted.
 */
package com.tmall.wireless.hd.widget.imagedrag;

class TabSelectRunnable implements Runnable {
	final TabAnimationListener listener;

	TabSelectRunnable(TabAnimationListener animationListener) {
		this.listener = animationListener;
	}

	@Override
	public void run() {
		this.listener.tabWidget.selectionListener
				.onTabSelected(this.listener.tabWidget.selectedView);
	}
}
