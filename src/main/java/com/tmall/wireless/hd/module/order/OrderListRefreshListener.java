/*
 * Listener for the order list's PullToRefreshBase view: a does nothing, while b asks the list
 * model for orders.
 */
package com.tmall.wireless.hd.module.order;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class OrderListRefreshListener implements com.handmark.pulltorefresh.library.g {

	@Override
	public void a(PullToRefreshBase refreshView) {
	}

	/**
	 * orderType and currentPage are read when b runs, so the request uses whatever the activity
	 * holds then; its model must be a TMHDOrderListModel.
	 */
	@Override
	public void b(PullToRefreshBase refreshView) {
		((TMHDOrderListModel) activity.model).performOrderAction(
				activity.orderType, activity.currentPage);
	}

	final TMHDOrderListActivity activity;

	OrderListRefreshListener(TMHDOrderListActivity activity) {
		this.activity = activity;
	}
}
