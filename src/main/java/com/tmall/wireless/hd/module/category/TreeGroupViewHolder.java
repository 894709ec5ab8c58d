/*
 * Caches a tree group header's icon and name views for recycling, along with the
 * CategoryTreeAdapter that created the holder.
 */
package com.tmall.wireless.hd.module.category;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 树形一级分类ViewHolder
 * 
 * 
 */
class TreeGroupViewHolder {
    ImageView iconView;
    TextView nameView;
    final CategoryTreeAdapter adapter;
    TreeGroupViewHolder(CategoryTreeAdapter adapter){
        this.adapter = adapter;
    }
}
