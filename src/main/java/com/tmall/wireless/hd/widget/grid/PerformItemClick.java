/*
 * Posted task that clicks an item: it calls dispatchItemClick with the stored child, position and
 * adapter id, but only while the list state and window still match.
 */
package com.tmall.wireless.hd.widget.grid;

import android.view.View;

/**
 * 进行条目点击
 */
class PerformItemClick extends WindowAttachTracker implements Runnable {

    final HAbsListView listView2;
    View child;
    int position;

    PerformItemClick(HAbsListView view) {
        super(view);
        listView2 = view;
    }

    @Override
    public void run() {
        // Skips the click if data changed, the adapter is gone or empty, the position is past the
        // adapter's count, or the window lost focus or was reattached.
        if (!listView2.dataChanged
                && listView2.adapter != null
                && listView2.itemCount > 0
                && position < listView2.adapter.getCount()
                && isWindowAttachedAndFocused()) {
            final long id = listView2.getAdapter().getItemId(position);
            listView2.dispatchItemClick(child, position, id);
        }
    }

}
