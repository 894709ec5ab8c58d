/*
 * Handles the two-item call-seller dialog on the detail screen: choice 0 opens the dialer with the
 * seller's phone, choice 1 only closes the dialog; other indices do nothing.
 */
package com.tmall.wireless.hd.module.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.tmall.wireless.hd.utils.TrackingUtil;

class OrderDetailCallSellerListener implements DialogInterface.OnClickListener {

	final TMOrderDetailModel model;

	OrderDetailCallSellerListener(TMOrderDetailModel model) {
		this.model = model;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
		switch (item) {
		case 0:
			dialog.dismiss();
			TrackingUtil.trackButtonClick("CallSellerInOrder",
					null);
			// ACTION_DIAL fills in the number in the dialer and leaves placing the call to the
			// user; seller info must be present here.
			Uri uri = Uri.parse("tel:" + model.orderDetail.getSellerInfo().getPhone());
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			model.activity.startActivity(intent);
			break;
		case 1:
			dialog.dismiss();
			break;
		}
	}
}
