/*
 * Caches one showcase row's views so a recycled row needs no new lookups: header, count and
 * more-link text views, plus five parallel arrays of eight, one slot per grid tile.
 */
package com.tmall.wireless.hd.module.shop;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ShowcaseViewHolder {

    final ShowcaseAdapter adapter;

    TextView headerView;
    TextView totalView;

    TextView moreView;

    TextView[] titles;
    TextView[] promPrices;
    TextView[] prices;
    ImageView[] pictures;
    LinearLayout[] gridItems;

    ShowcaseViewHolder(ShowcaseAdapter a) {
        this.adapter = a;
        titles = new TextView[8];
        promPrices = new TextView[8];
        prices = new TextView[8];
        pictures = new ImageView[8];
        gridItems = new LinearLayout[8];
    }
}
