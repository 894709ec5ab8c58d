/*
 * Reports a single-item add check as a what=1 message. Success gives arg1 0 with the response's
 * error code as obj; failure gives arg1 1 with error code and info in the bundle.
 */
package com.tmall.wireless.hd.module.shopcar;

import android.os.Message;

import com.tmall.wireless.api.AddBagResponse;

class CartResultTask implements Runnable {
	final CartManager manager;
	final AddBagResponse result;

	CartResultTask(CartManager manager, AddBagResponse result) {
		this.manager = manager;
		this.result = result;
	}

	@Override
	public void run() {
		Message msg = Message.obtain();
		msg.what = 1;
		if (result != null && result.isSuccess()) {
			msg.arg1 = 0;
			msg.obj = result.getErrorCode();
		} else {
			msg.arg1 = 1;
			manager.fillMessageResult(msg,result);
		}
		manager.handler.sendMessage(msg);
	}

}
