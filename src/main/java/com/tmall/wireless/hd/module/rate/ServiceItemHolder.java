/*
 * Holds one per-item rating row: the AuctionRate it belongs to, its views and rating bar. It also
 * holds the itemId string that SubmitRateTask sends as the feedback text.
 */
package com.tmall.wireless.hd.module.rate;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tmall.wireless.common.datatype.rate.AuctionRate;

class ServiceItemHolder {

	AuctionRate itemInfo;

	TextView textView;
	RatingBar ratingBar;
	View rootView;
	View contentView;
	ImageView imageView;
	String itemId;

	final TMOrderRateModel model;

	ServiceItemHolder(TMOrderRateModel model) {
		this.model = model;
	}

}
