/*
 * Caches one group row's title, expand icon, divider and left view so the adapter can rebind a
 * recycled row without looking them up again.
 */
package com.tmall.wireless.hd.module.category;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class GroupViewHolder {
    final CategoryListAdapter2 adapter;
    public TextView title;
    public ImageView expandIcon;
    public ImageView divider;
    public View leftView;

    public GroupViewHolder(CategoryListAdapter2 adapter) {
        this.adapter = adapter;
    }
}
