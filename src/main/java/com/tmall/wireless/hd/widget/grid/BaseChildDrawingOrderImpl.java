package com.tmall.wireless.hd.widget.grid;

import android.view.ViewGroup;

/**
 * Leaves the group's drawing order as it is.
 */
class BaseChildDrawingOrderImpl implements ChildDrawingOrderImpl {
    @Override
    public void setChildDrawingOrder(ViewGroup group, int order) {
    }
}
