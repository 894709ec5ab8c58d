/*
 * Turns gestures on a TMHDHorizontalListView into list behaviour. Down and fling go to the view's
 * own handlers. Scroll distance is added to nextX, and long presses and confirmed single taps are
 * matched to the touched child. That child's adapter position is leftViewIndex plus one plus its
 * child index.
 */
package com.tmall.wireless.hd.widget;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class HorizontalGestureListener extends GestureDetector.SimpleOnGestureListener {
	final TMHDHorizontalListView listView;

	HorizontalGestureListener(TMHDHorizontalListView listView) {
		this.listView = listView;		
	}

	/**
	 * Compares raw screen coordinates with the child's on-screen rectangle. Rect.contains counts
	 * the left and top edges as inside and the right and bottom edges as outside.
	 */
	private boolean isTouchInView(MotionEvent e, View view) {
		Rect bound = new Rect();
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int left = location[0];
		int right = left + view.getWidth();
		int top = location[1];
		int bottom = top + view.getHeight();
		bound.set(left, top, right, bottom);
		int x = (int) e.getRawX();
		int y = (int) e.getRawY();
		return bound.contains(x, y);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return listView.onDown(e);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return listView.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public void onLongPress(MotionEvent e) {
		// Only the first child containing the touch is reported. For example, leftViewIndex 4 and
		// child index 2 give position 7.
		for (int index = 0, size = listView.getChildCount(); index < size; index++) {
			View view = listView.getChildAt(index);
			if (isTouchInView(e, view)) {
				if (listView.onItemLongClickListener != null) {
					listView.onItemLongClickListener.onItemLongClick(listView, view,
							listView.leftViewIndex + 1 + index,
							listView.adapter.getItemId(listView.leftViewIndex + 1 + index));
				}
				break;
			}
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// A finger moving left gives a positive distanceX, so nextX grows. The layout pass that
		// follows reads the new offset.
		synchronized (listView) {
			listView.nextX += (int) distanceX;
		}
		listView.requestLayout();
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// The item-click and item-selected listeners both get the same position and id. The tap is
		// reported as handled even when no child was hit.
		for (int index = 0; index < listView.getChildCount(); index++) {
			View view = listView.getChildAt(index);
			if (isTouchInView(e, view)) {
				if (listView.onItemClickListener != null) {
					listView.onItemClickListener.onItemClick(listView, view, listView.leftViewIndex + 1
							+ index, listView.adapter.getItemId(listView.leftViewIndex + 1
							+ index));
				}
				if (listView.onItemSelectedListener != null) {
					listView.onItemSelectedListener.onItemSelected(listView, view, listView.leftViewIndex + 1
							+ index, listView.adapter.getItemId(listView.leftViewIndex + 1
							+ index));
				}
				break;
			}
		}
		return true;
	};
};
