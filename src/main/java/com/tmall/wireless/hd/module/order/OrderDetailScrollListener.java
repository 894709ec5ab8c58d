/*
 * Shows the shop header bar once the list has scrolled past its first row and hides it while row 0
 * is visible; scroll state changes are ignored.
 */
package com.tmall.wireless.hd.module.order;

import android.view.View;
import android.widget.AbsListView;

class OrderDetailScrollListener implements AbsListView.OnScrollListener {
	final TMOrderDetailModel model;

	OrderDetailScrollListener(TMOrderDetailModel model) {
		this.model = model;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// firstVisibleItem 0 hides the bar; 1 or more shows it, on every scroll callback.
		if (firstVisibleItem >= 1) {
			model.shopLayoutView.setVisibility(View.VISIBLE);
		} else {
			model.shopLayoutView.setVisibility(View.GONE);
		}
	}
}
