/*
 * Runs when a reason is picked in the detail screen's cancel dialog: logs the choice, then starts
 * a CancelOrderTask with the order detail and a one-based reason id (choice 0 gives 1).
 */
package com.tmall.wireless.hd.module.order;

import android.content.DialogInterface;

import com.tmall.wireless.hd.utils.TrackingUtil;

class OrderDetailConfirmListener implements DialogInterface.OnClickListener {

	final TMOrderDetailModel model;

	OrderDetailConfirmListener(TMOrderDetailModel model) {
		this.model = model;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		TrackingUtil.trackButtonClick("Button-ConfirmOrderYesInOrderDetail",
				null);
		CancelOrderTask task = new CancelOrderTask(model);
		task.execute(model.orderDetail, which + 1);
	}
}
