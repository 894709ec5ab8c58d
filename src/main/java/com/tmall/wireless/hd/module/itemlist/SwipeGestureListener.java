/*
 * Gesture callbacks for the item grid's detector. The listener claims onDown and scrolls with
 * little horizontal movement, and leaves flings, taps and long presses to the view.
 */
package com.tmall.wireless.hd.module.itemlist;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeGestureListener implements GestureDetector.OnGestureListener {

	final TMHDItemsGridsAvtivity activity;

	SwipeGestureListener(TMHDItemsGridsAvtivity activity2) {
		this.activity = activity2;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true from onDown lets the detector go on to report scrolls for this touch.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;

	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	/**
	 * The squared x difference avoids a sign check: x 100 to 115 gives 225 < 400 and is consumed,
	 * while 100 to 125 gives 625 and is not. A null event is never consumed.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		// consume the scroll while the horizontal movement stays under 20 px
		return e1 != null
				&& e2 != null
				&& (int) ((e1.getX() - e2.getX()) * (e1.getX() - e2.getX())) < 400;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
};
