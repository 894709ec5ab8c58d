package com.tmall.wireless.hd.widget.grid;

import android.view.ViewGroup;

import java.lang.reflect.Method;

/**
 * From 3.0 on: a non-zero order turns on the group's own child drawing order (the protected
 * ViewGroup.setChildrenDrawingOrderEnabled), 0 turns it off.
 */
class HoneycombChildDrawingOrderImpl implements ChildDrawingOrderImpl {
    @Override
    public void setChildDrawingOrder(ViewGroup group, int order) {
        try {
            Method m = ViewGroup.class.getDeclaredMethod("setChildrenDrawingOrderEnabled", boolean.class);
            m.setAccessible(true);
            m.invoke(group, order != 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
