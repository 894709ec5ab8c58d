/*
 * Handler bound to the item detail activity; it forwards every message to the activity's
 * dispatchMessage before the default Handler processing.
 */
package com.tmall.wireless.hd.module.detials;

import android.os.Handler;
import android.os.Message;

class DetailHandler  extends Handler{
	final TMHDItemDetialsActivity activity;
	
	DetailHandler(TMHDItemDetialsActivity activity){
		this.activity = activity;
	}
	
	public void handleMessage(Message msg){
		activity.dispatchMessage(msg);
		super.handleMessage(msg);
	}
}
