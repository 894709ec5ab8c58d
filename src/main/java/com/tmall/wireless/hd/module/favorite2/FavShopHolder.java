/*
 * Keeps the picture and title views of one shop grid cell, so FavShopAdapter rebinds recycled
 * cells without new lookups.
 */
package com.tmall.wireless.hd.module.favorite2;

import android.widget.ImageView;
import android.widget.TextView;

class FavShopHolder {
    final FavShopAdapter adapter;

    ImageView image;

    TextView price;

    FavShopHolder(FavShopAdapter adapter) {
        this.adapter = adapter;
    }
}
