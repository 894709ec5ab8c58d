/*
 * Holds one list row's icon, title, price, description and root views, plus the OrderItemAdapter
 * passed to its constructor, which is kept as a final field.
 */
package com.tmall.wireless.hd.module.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {

    ImageView iconView;
    TextView titleView;
    TextView priceView;
    TextView descView;
    View rootView;

    final OrderItemAdapter adapter;

    ItemViewHolder(OrderItemAdapter adapterParam) {
        adapter = adapterParam;
    }
}
