/*
 * Handles messages for the order detail activity. Each message first re-enables the footer action
 * button; only arg1 9000 is passed to handlePayResult, and other values are ignored.
 */
package com.tmall.wireless.hd.module.order;

import android.os.Handler;
import android.os.Message;

import com.tmall.wireless.hd.R;

class OrderDetailHandler extends Handler {

	final TMOrderDetailActivity activity;

	OrderDetailHandler(TMOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.findViewById(R.id.order_action_footer_btn).setEnabled(true);
		switch (msg.arg1) {
		case 9000:
			activity.handlePayResult(msg);
			break;
		}

	}
}
