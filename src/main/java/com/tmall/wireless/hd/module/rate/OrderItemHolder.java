/*
 * Holds one seller-score row: the DSR item it rates, its row view, title and rating bar.
 * SubmitRateTask reads product and ratingBar from it.
 */
package com.tmall.wireless.hd.module.rate;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tmall.wireless.common.datatype.rate.DsrItem;

class OrderItemHolder {

	DsrItem product;
	View view;
	TextView titleView;
	RatingBar ratingBar;

	final TMOrderRateModel model;

	OrderItemHolder(TMOrderRateModel model) {
		this.model = model;
	}

}
