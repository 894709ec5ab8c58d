/*
 * Closes the detail screen on click by finishing the activity held by the detail model.
 */
package com.tmall.wireless.hd.module.order;

import android.view.View;

class OrderDetailBackClickListener implements View.OnClickListener {

	final TMOrderDetailModel model;

	OrderDetailBackClickListener(TMOrderDetailModel model) {
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		model.activity.finish();
	}
}
