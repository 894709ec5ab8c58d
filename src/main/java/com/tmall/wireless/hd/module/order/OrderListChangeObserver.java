/*
 * Observer bound to the order list model; its change callback reads the model's session login
 * state.
 */
package com.tmall.wireless.hd.module.order;

import com.tmall.wireless.hd.dataprovider.DataObserver;

class OrderListChangeObserver extends DataObserver {
	final TMHDOrderListModel model;

	OrderListChangeObserver(TMHDOrderListModel model) {
		this.model = model;
	}

	@Override
	public void onChange(boolean selfChange) {
		if (null != model.session && model.session.isLoggedIn()) {
		}
	}
};
