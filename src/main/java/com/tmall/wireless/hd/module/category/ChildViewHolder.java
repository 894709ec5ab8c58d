/*
 * Caches one child row's text and background views so the adapter can rebind a recycled row
 * without looking them up again.
 */
package com.tmall.wireless.hd.module.category;

import android.widget.RelativeLayout;
import android.widget.TextView;

public class ChildViewHolder {

    final CategoryListAdapter2 adapter;
    public TextView text;
    public RelativeLayout background;

    public ChildViewHolder(CategoryListAdapter2 adapter) {
        this.adapter = adapter;
    }
}
