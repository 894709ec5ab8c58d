/*
 * Logs a tracking event when the order list's cancel-order dialog is dismissed without a choice;
 * nothing else is done, so the order is left as it was.
 */
package com.tmall.wireless.hd.module.order;

import android.content.DialogInterface;

import com.tmall.wireless.hd.utils.TrackingUtil;

class CancelOrderDismissListener implements DialogInterface.OnCancelListener {
	final TMHDOrderListActivity activity;

	CancelOrderDismissListener(TMHDOrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		TrackingUtil.trackButtonClick("Button-ConfirmOrderNoInOrderDetail",
				null);
	}
}
