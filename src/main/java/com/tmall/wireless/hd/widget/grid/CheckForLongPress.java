/*
 * Delayed task that turns a touch still pending on the list into a pressed item: it moves
 * touchMode from 0 to 1, presses the touched child and the list, and places the selector on the
 * child. A long-clickable list then also gets the selector transition and a posted
 * pendingLongPress task; otherwise touchMode becomes 2.
 */
package com.tmall.wireless.hd.widget.grid;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 轻触检测任务，可长按时安排长按检测
 */
final class CheckForLongPress implements Runnable {
    final HAbsListView listView;
    CheckForLongPress(final HAbsListView view) {
        listView = view;
    }
    @Override
    public void run() {
        // When this runs with touchMode at any value other than 0, the whole task does nothing.
        if (listView.touchMode == 0) {
            // The touched child is found by adapter position minus firstPosition: motionPosition
            // 12 with firstPosition 10 gives child index 2, and an index off screen yields null.
            listView.touchMode = 1;
            // 获取指向的child view
            View child = listView.getChildAt(listView.motionPosition - listView.firstPosition);
            // 只处理没有可获取焦点内容的child view
            if (child != null && !child.hasFocusable()) {
                listView.layoutMode = 0;
                // With changed data the press visuals are skipped and touchMode goes straight to
                // 2.
                if (!listView.dataChanged) {
                    listView.layoutChildren();
                    child.setPressed(true);
                    listView.positionSelector(child);
                    listView.setPressed(true);

                    final int longPressTimeout = ViewConfiguration
                            .getLongPressTimeout();
                    final boolean longClickable = listView.isLongClickable();

                    if (listView.selector != null) {
                        Drawable d = listView.selector.getCurrent();
                        // The transition lasts the long-press timeout, so it finishes when the
                        // long-press task is due; a list that is not long-clickable resets it
                        // instead.
                        if (d != null && d instanceof TransitionDrawable) {
                            if (longClickable) {
                                ((TransitionDrawable) d).startTransition(
                                        longPressTimeout);
                            } else {
                                ((TransitionDrawable) d).resetTransition();
                            }
                        }
                    }

                    // 可长按时延迟执行长按检测
                    if (longClickable) {
                        // One long-press task is created lazily and reused on later presses.
                        if (listView.pendingLongPress == null) {
                            listView.pendingLongPress = new PerformLongPress(listView);
                        }
                        // Records the window attach count on the task just before posting it, so
                        // its later check compares against this moment.
                        listView.pendingLongPress.saveAttachCount();
                        listView
                                .postDelayed(listView.pendingLongPress, longPressTimeout);
                    } else {
                        listView.touchMode = 2;
                    }
                } else {
                    listView.touchMode = 2;
                }
            }
        }
    }
}
