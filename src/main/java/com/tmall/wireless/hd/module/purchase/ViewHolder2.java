/*
 * Caches one invalid-item row's image and four text views in the row's tag, so InvalidOrderAdapter
 * can skip repeated lookups.
 */
package com.tmall.wireless.hd.module.purchase;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder2 {
    ImageView image;
    TextView title;
    TextView shopTitle;
    TextView info;
    TextView desc;
    final InvalidOrderAdapter adapter;
    
    ViewHolder2(InvalidOrderAdapter adapter) {
        this.adapter = adapter;
    }
}
