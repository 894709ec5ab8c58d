/*
 * Passes every touch on the view to the activity's gesture detector and reports the event as
 * consumed exactly when the detector handled it.
 */
package com.tmall.wireless.hd.module.itemlist;

import android.view.MotionEvent;
import android.view.View;

class GridTouchListener implements View.OnTouchListener {

	final TMHDItemsGridsAvtivity activity;

	GridTouchListener(TMHDItemsGridsAvtivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return activity.gestureDetector.onTouchEvent(event);
	}
};
