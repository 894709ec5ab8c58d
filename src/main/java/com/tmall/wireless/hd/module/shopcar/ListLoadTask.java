/*
 * Wraps a loaded item list in a message with what 5: arg1 0 with a BagList on success, or arg1 1
 * with an error code when the list is null.
 */
package com.tmall.wireless.hd.module.shopcar;

import android.os.Message;

import com.tmall.wireless.hd.datatype.cart.BagList;

import java.util.List;

class ListLoadTask implements Runnable {
	final List items;
	final CartManager owner;
	
	ListLoadTask(CartManager owner, List items) {
		this.owner=owner;
		this.items=items;
	}
	
	@Override
	public void run() {
		Message message = Message.obtain();
		message.what = 5;
		
		if (items != null) {
			BagList groupList = new BagList(items);
			message.arg1 = 0;
			message.obj = groupList;

		} else {
			message.arg1 = 1;
			owner.fillMessageCode(message, "ERROR_WHEN_OPERATE_DB");
		}
		
		// The message reaches the owner's handler after a 700 ms delay rather than at once.
		owner.handler.sendMessageDelayed(message, 700);
	}

}
