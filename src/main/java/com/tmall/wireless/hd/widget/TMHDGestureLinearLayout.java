/*
 * Turns vertical swipes over its children into show/hide calls on the hosting activity's filter
 * bar. A down event records the start point and clears swipeTriggered. A move of more than 60px
 * vertically, with under 20px sideways drift, hides or shows the bar depending on the activity's
 * static currentState and intercepts the gesture. The up or cancel that ends a swipe is
 * intercepted too, and the view itself never consumes touches.
 */
package com.tmall.wireless.hd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.tmall.wireless.hd.module.itemlist.TMHDItemsGridsAvtivity;

/**
 * 
 * 手势滑动时进行过滤栏的显示和隐藏的layout
 *
 */
public class TMHDGestureLinearLayout extends LinearLayout {

    private float    downX;
    private float    downY;

    private final int swipeDistanceThreshold = 60;
    private final int swipeSideLimit         = 20;

    private boolean   swipeTriggered         = false;
    private TMHDItemsGridsAvtivity itemsActivity;

    public TMHDGestureLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TMHDGestureLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The context must be a TMHDItemsGridsAvtivity, or this cast throws ClassCastException.
        itemsActivity = (TMHDItemsGridsAvtivity)context;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int act = ev.getAction();

        float x = ev.getX();
        float y = ev.getY();

        switch (act) {
        case MotionEvent.ACTION_DOWN:
            this.downX = x;
            this.downY = y;
            swipeTriggered = false;

            return false;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            if (swipeTriggered) {
                swipeTriggered = false;

                // Returning true lets the framework send the children a cancel, so a swipe's
                // release is not taken as a tap.
                return true;
            }

            return false;
        case MotionEvent.ACTION_MOVE:
            // The offsets are start minus current, in pixels: a finger moving from y=100 to y=170
            // gives dy=-70, which passes -60 and hides the bar if it is shown.
            int dx = (int)(downX - x), dy = (int)(downY - y);
            if (dy < -(swipeDistanceThreshold) && Math.abs(dx) < swipeSideLimit) {
                if (TMHDItemsGridsAvtivity.currentState == TMHDItemsGridsAvtivity.shownState) {
                    itemsActivity.hideFilterBar();
                }
               
                swipeTriggered = true;

                return true;
            } else if (dy > swipeDistanceThreshold && Math.abs(dx) < swipeSideLimit) {
                if (TMHDItemsGridsAvtivity.currentState == TMHDItemsGridsAvtivity.hiddenState) {
                    itemsActivity.showFilterBar();
                }
                swipeTriggered = true;

                return true;
            }

            return false;
        default:
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

}
