/*
 * Caches a favorite cell's picture and price views so FavoriteGridAdapter.getView skips repeated
 * lookups.
 */
package com.tmall.wireless.hd.module.favorite;

import android.widget.ImageView;
import android.widget.TextView;

class FavoriteViewHolder {
    final FavoriteGridAdapter adapter;
    ImageView picView;
    TextView priceView;

    FavoriteViewHolder(FavoriteGridAdapter adapter) {
        this.adapter = adapter;
    }
}
