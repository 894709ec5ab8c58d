/*
 * Handles the positive choice of the order list's cancel-order dialog: shows a progress message,
 * logs a tracking event, then asks the list model to cancel the chosen order.
 */
package com.tmall.wireless.hd.module.order;

import android.content.DialogInterface;

import com.tmall.wireless.common.datatype.order.OrderSummary;
import com.tmall.wireless.hd.utils.TrackingUtil;

class CancelOrderConfirmListener implements DialogInterface.OnClickListener {
	final TMHDOrderListActivity activity;

	final OrderSummary order;

	CancelOrderConfirmListener(TMHDOrderListActivity activity,
			OrderSummary order) {
		this.activity = activity;
		this.order = order;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.showProgress("正在处理取消订单...");
		// The dialog's zero-based choice index is sent as a one-based reason id, so choice 0
		// becomes reason 1; the activity's model must be a TMHDOrderListModel for the cast.
		TrackingUtil.trackButtonClick("Button-ConfirmOrderYesInOrderDetail",
				null);
		((TMHDOrderListModel) activity.model).cancelOrder(which + 1,
				order.getOrderId());
	}
}
