package com.tmall.wireless.hd.widget.grid;

import android.view.View;

/**
 * Runs when a press has lasted the long-press timeout: hands the pressed child to the list's
 * long-click listener, unless the window lost focus or was reattached since the press.
 */
class PerformLongPress extends WindowAttachTracker implements Runnable {

    PerformLongPress(HAbsListView view) {
        super(view);
    }

    @Override
    public void run() {
        View child = listView.getChildAt(listView.motionPosition - listView.firstPosition);
        if (child != null && !listView.dataChanged && isWindowAttachedAndFocused()) {
            boolean handled = false;
            if (listView.getOnItemLongClickListener() != null && listView.adapter != null) {
                handled = listView.getOnItemLongClickListener().onItemLongClick(listView, child,
                        listView.motionPosition, listView.adapter.getItemId(listView.motionPosition));
            }
            if (handled) {
                listView.touchMode = -1;
                listView.setPressed(false);
                child.setPressed(false);
            } else {
                listView.touchMode = 2;
            }
        }
    }
}
