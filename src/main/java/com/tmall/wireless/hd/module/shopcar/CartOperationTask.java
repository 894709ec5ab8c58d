/*
 * Reports a remote bag update to the manager's handler as what=2 when the flag is true and what=3
 * otherwise. On success arg1 is 0 and obj is the returned cart; on failure arg1 is 1 with any
 * error details the response carries.
 */
package com.tmall.wireless.hd.module.shopcar;

import android.os.Message;

import com.tmall.wireless.api.BagUpdateResponse;
import com.tmall.wireless.hd.datatype.cart.CartItem;

class CartOperationTask implements Runnable {
	final CartManager manager;
	final boolean isInsert;
	final BagUpdateResponse response;
	final CartItem item;
	final Object[] args;

	CartOperationTask(CartManager manager, boolean isInsert,
			BagUpdateResponse response, CartItem item, Object[] args) {
		this.manager = manager;
		this.isInsert = isInsert;
		this.response = response;
		this.item = item;
		this.args = args;
	}

	@Override
	public void run() {
		Message msg = Message.obtain();
		if (isInsert) {
			msg.what = 2;
		} else {
			msg.what = 3;
		}
		if (response != null && response.isSuccess()) {
			msg.arg1 = 0;
			msg.obj = response.getCart();
			if (!isInsert) {
				// The local item takes the new quantity from args[3] only after the server accepts
				// it.
				item.getDisplayPart().setQuantity((String) args[3]);
			}
		} else {
			msg.arg1 = 1;
			manager.fillMessageResult(msg,response);
		}
		manager.handler.sendMessage(msg);
	}

}
