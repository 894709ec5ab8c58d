/*
 * Caches a brand cell's layout, name and image views for reuse, along with the InterBrandAdapter
 * that created the holder.
 */
package com.tmall.wireless.hd.module.category;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 国际品牌子项Holder
 * 
 * 
 */
class InterBrandViewHolder {
    public View itemLayout;
    public TextView brandName;
    public ImageView brandImage;
    final InterBrandAdapter adapter;
    InterBrandViewHolder(InterBrandAdapter adapter){
        this.adapter = adapter;
    }
}
