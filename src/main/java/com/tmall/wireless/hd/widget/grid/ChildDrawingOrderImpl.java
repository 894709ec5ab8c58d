/*
 * Contract for applying a drawing-order value to a ViewGroup; GridViewCompat holds one
 * implementation.
 */
package com.tmall.wireless.hd.widget.grid;

import android.view.ViewGroup;

/**
 * 设置childDrawOrder的接口
 */
interface ChildDrawingOrderImpl {
    void setChildDrawingOrder(ViewGroup group, int order);

}
