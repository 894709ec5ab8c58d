/*
 * Handler that reaches the model through a weak reference, so queued messages do not keep the
 * model alive; once it is collected, messages are not delivered to it.
 */
package com.tmall.wireless.hd.module.shopcar;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class WeakHandler extends Handler {
	WeakReference<TMBagModel> model;
	
	WeakHandler(TMBagModel model) {
		this.model = new WeakReference<TMBagModel>(model);
	}
	
	@Override
	public void handleMessage(Message msg) {
		TMBagModel m=model.get();
		if (m!=null) m.handleMessage(msg);
		super.handleMessage(msg);
	}
}
