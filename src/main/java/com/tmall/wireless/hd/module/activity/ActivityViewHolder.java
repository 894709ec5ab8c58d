/*
 * Caches a grid cell's picture view so ActivityGridAdapter.getView skips repeated lookups.
 */
package com.tmall.wireless.hd.module.activity;

import android.widget.ImageView;

class ActivityViewHolder {
    final ActivityGridAdapter adapter;
    ImageView picView;

    ActivityViewHolder(final ActivityGridAdapter adapter) {
        this.adapter = adapter;
    }
}
