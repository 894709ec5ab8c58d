/*
 * Holds the icon, title, date and divider of one shipment row; LogisticsAdapter creates one per
 * row and fills the public fields itself.
 */
package com.tmall.wireless.hd.module.order;

import android.taobao.datalogic.ViewHolder;
import android.widget.ImageView;
import android.widget.TextView;

class LogisticsViewHolder extends ViewHolder {

	final LogisticsAdapter adapter;

	LogisticsViewHolder(LogisticsAdapter adapter) {
		this.adapter = adapter;
	}

	public ImageView icon;
	public TextView title;
	public TextView date;
	public ImageView divider;
}
