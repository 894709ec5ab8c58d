/*
 * Runnable that requests a new layout of the horizontal list view when it runs.
 */
package com.tmall.wireless.hd.widget;

class LayoutRunnable implements Runnable {
	final TMHDHorizontalListView listView;
	
	LayoutRunnable(TMHDHorizontalListView listView) {
		this.listView = listView;
	}
	
	@Override
	public void run() {
		listView.requestLayout();
	}
}
