/*
 * Watches the adapter of a TMHDHorizontalListView. A change marks the data dirty, and an
 * invalidation resets the view; both then ask for a redraw and a new layout.
 */
package com.tmall.wireless.hd.widget;

import android.database.DataSetObserver;

class HorizontalDataObserver extends DataSetObserver {
	final TMHDHorizontalListView listView;
	
	HorizontalDataObserver(TMHDHorizontalListView listView) {
		this.listView = listView;
	}
	
	@Override
	public void onChanged() {
		// Sets the flag under the list view's monitor, the same lock that
		// HorizontalGestureListener.onScroll uses for nextX.
		synchronized (listView) {
			listView.dataChanged = true;
		}
		listView.invalidate();
		listView.requestLayout();
	}

	@Override
	public void onInvalidated() {
		listView.reset();
		listView.invalidate();
		listView.requestLayout();
	}
};
