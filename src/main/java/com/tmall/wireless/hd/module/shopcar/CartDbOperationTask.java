/*
 * Reports a local delete or quantity update after 700 ms, as what=2 for a true flag or what=3
 * otherwise. Success gives arg1 0 with the item as obj; failure gives arg1 1 and a database error
 * code.
 */
package com.tmall.wireless.hd.module.shopcar;

import android.os.Message;

import com.tmall.wireless.hd.datatype.cart.CartItem;

class CartDbOperationTask implements Runnable {
	final CartManager manager;
	final boolean isInsert;
	final boolean success;
	final CartItem item;

	CartDbOperationTask(CartManager manager, boolean isInsert, boolean success, CartItem item) {
		this.manager = manager;
		this.isInsert = isInsert;
		this.success = success;
		this.item = item;
	}

	@Override
	public void run() {
		Message msg = Message.obtain();
		if (isInsert) {
			msg.what = 2;
		} else {
			msg.what = 3;
		}
		if (success) {
			msg.arg1 = 0;
			msg.obj = item;
		} else {
			msg.arg1 = 1;
			manager.fillMessageCode(msg, "ERROR_WHEN_OPERATE_DB");
		}
		manager.handler.sendMessageDelayed(msg, 700);
	}

}
