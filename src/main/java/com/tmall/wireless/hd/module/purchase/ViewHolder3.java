/*
 * Caches the header-row views of one list group so a recycled row can be rebound without repeated
 * view lookups; it also keeps the adapter that created it.
 */
package com.tmall.wireless.hd.module.purchase;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of an order group header row.
 */
class ViewHolder3 {
    ImageView tagIcon;
    ImageView tagIndicator;
    ImageView confirmIndicator;
    TextView titleView;
    TextView discountView;
    TextView priceView;
    TextView countView;
    final OrderConfirmAdapter adapter;

    @SuppressWarnings("hiding")
    ViewHolder3(OrderConfirmAdapter adapter) {
        this.adapter = adapter;
    }
}
