/*
 * Caches the views of one order row so OrderListAdapter can take them from the row's tag instead
 * of searching the layout on each bind; the adapter reference is only stored.
 */
package com.tmall.wireless.hd.module.order;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class OrderItemViewHolder {

	final OrderListAdapter adapter;

	OrderItemViewHolder(OrderListAdapter adapter) {
		this.adapter = adapter;
	}

	Button orderTypeButton;
	ImageView itemImage;
	TextView itemTitle;
	TextView itemSku;
	TextView itemLogistics;
	TextView itemPrice;
	TextView itemNum;
	View orderDetailArea;
	Button cancelButton;
	View buttonLayout;
	View payButton;

}
