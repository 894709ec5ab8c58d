/*
 * Logs a tracking event when the detail screen's cancel dialog is dismissed without a choice; the
 * stored model is not used.
 */
package com.tmall.wireless.hd.module.order;

import android.content.DialogInterface;

import com.tmall.wireless.hd.utils.TrackingUtil;

class OrderDetailCancelDismissListener implements DialogInterface.OnCancelListener {

	final TMOrderDetailModel model;

	OrderDetailCancelDismissListener(TMOrderDetailModel model) {
		this.model = model;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		TrackingUtil.trackButtonClick("Button-ConfirmOrderNoInOrderDetail",
				null);
	}
}
