/*
 * Closes the order detail screen on click by finishing the activity given to the constructor.
 */
package com.tmall.wireless.hd.module.order;

import android.view.View;

class OrderDetailBackListener implements View.OnClickListener {

	final TMOrderDetailActivity activity;

	OrderDetailBackListener(TMOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
