/*
 * Reports a local save as a what=1 message, sent 700 ms later. On success arg1 is 0 with obj
 * "success"; on failure arg1 is 1 with a database error code.
 */
package com.tmall.wireless.hd.module.shopcar;

import android.os.Message;

class CartDbNotifyTask implements Runnable {
	final CartManager manager;
	final boolean success;

	CartDbNotifyTask(CartManager manager, boolean success) {
		this.manager = manager;
		this.success = success;
	}

	@Override
	public void run() {
		Message msg = Message.obtain();
		msg.what = 1;
		if (success) {
			msg.arg1 = 0;
			msg.obj = "success";
		} else {
			msg.arg1 = 1;
			manager.fillMessageCode(msg, "ERROR_WHEN_OPERATE_DB");
		}
		manager.handler.sendMessageDelayed(msg, 700);
	}

}
