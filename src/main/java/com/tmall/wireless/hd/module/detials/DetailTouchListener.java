/*
 * Touch hook set on the detail screen's left view that closes the side panel while it is open.
 */
package com.tmall.wireless.hd.module.detials;

import android.view.MotionEvent;
import android.view.View;

class DetailTouchListener implements View.OnTouchListener {
	final TMHDItemDetialsActivity  activity;
	
	DetailTouchListener(TMHDItemDetialsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Consumes only the initial press, and only while the column is visible; every other event
		// returns false and passes on.
		if(event.getAction() == MotionEvent.ACTION_DOWN && activity.column.getVisibility() == View.VISIBLE){
			activity.showPanel();
			return true;
		}
		return false;
	}
}
