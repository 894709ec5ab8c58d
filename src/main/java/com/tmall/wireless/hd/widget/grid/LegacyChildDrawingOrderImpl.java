/*
 * Turns a ViewGroup's custom child drawing order on for a non-zero order and off for zero by
 * editing its private mGroupFlags through reflection; a failure inside the try is printed and the
 * flags stay as they were.
 */
package com.tmall.wireless.hd.widget.grid;

import android.view.ViewGroup;

import java.lang.reflect.Field;

/**
 * Before 3.0: sets or clears ViewGroup's FLAG_USE_CHILD_DRAWING_ORDER in its group flags.
 */
class LegacyChildDrawingOrderImpl implements ChildDrawingOrderImpl {
    @Override
    public void setChildDrawingOrder(ViewGroup group, int order) {
        int flag = ReflectUtils.getStaticIntField(group, ViewGroup.class, "FLAG_USE_CHILD_DRAWING_ORDER");
        try {
            Field f = ViewGroup.class.getDeclaredField("mGroupFlags");
            f.setAccessible(true);
            int flags = f.getInt(group);
            // Only the one bit changes; every other group flag keeps its value.
            f.setInt(group, order != 0 ? flags | flag : flags & ~flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
