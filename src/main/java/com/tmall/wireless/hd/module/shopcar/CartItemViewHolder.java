/*
 * Caches the views of one cart item row. They are found once when the row is inflated and kept in
 * the row's tag, so recycled rows skip the lookups.
 */
package com.tmall.wireless.hd.module.shopcar;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class CartItemViewHolder{
    ImageView checkBox;
    ImageView picture;
    TextView title;
    TextView price; 
    TextView num;
    TextView skuInfo;
    ImageView invalidHint;
    LinearLayout promoContainer; 
    RelativeLayout picLayout;
    final CartAdapter adapter;
    TextView totalPrice;

    CartItemViewHolder(CartAdapter adapter) {
        this.adapter = adapter;                  
    }
}
