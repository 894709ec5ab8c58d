package com.tmall.wireless.hd.module.shopcar;

import android.os.Message;

import com.tmall.wireless.api.AddBagResponse;

/**
 * Sends a what=0 message: arg1 is 0 on success, else 1 with the response as obj.
 */
class CartCheckTask implements Runnable {
	final CartManager manager;
	final AddBagResponse result;

	CartCheckTask(CartManager manager, AddBagResponse result) {
		this.manager = manager;
		this.result = result;
	}

	@Override
	public void run() {
		Message msg = Message.obtain();
		msg.what = 0;
		if (result != null && result.isSuccess()) {
			msg.arg1 = 0;
		} else {
			msg.arg1 = 1;
			msg.obj = result;
		}
		manager.handler.sendMessage(msg);
	}

}
