/*
 * Forwards every state code and result unchanged to the order list model through postMessage.
 */
package com.tmall.wireless.hd.module.order;

import com.tmall.wireless.hd.framework.ResultListener;

class OrderListDataListener implements ResultListener {

	final TMHDOrderListModel model;

	OrderListDataListener(TMHDOrderListModel model) {
		this.model = model;
	}

	@Override
	public void onResult(int state, Object result) {
		model.postMessage(state, result);
	}
}
