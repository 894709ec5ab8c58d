/*
 * Caches a shop row's count, name and selector views, kept in the row's tag for reuse.
 */
package com.tmall.wireless.hd.module.shopcar;

import android.widget.ImageView;
import android.widget.TextView;

class CartShopViewHolder{
    TextView shopNum;
    TextView shopName;
    ImageView selector;
    final CartAdapter adapter;

    CartShopViewHolder(CartAdapter adapter) {
        this.adapter = adapter;                  
    }
}
