/*
 * Layout params for grid children that add an int viewType, which RecycleBin reads to pick a scrap
 * list.
 */
package com.tmall.wireless.hd.widget.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class GridLayoutParams extends ViewGroup.LayoutParams {

    /**
     * View的类型
     */
    int viewType;

    public GridLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public GridLayoutParams(ViewGroup.LayoutParams other) {
        super(other);
    }

}
