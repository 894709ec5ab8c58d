/*
 * Caches a category row's name and tip views so recycled rows skip lookups.
 */
package com.tmall.wireless.hd.module.category;

import android.widget.ImageView;
import android.widget.TextView;

class CategoryListViewHolder {
    TextView nameView;
    ImageView tipView;
}
