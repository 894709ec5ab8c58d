/*
 * On any click, posts message 1 carrying the integer 0 to the model.
 */
package com.tmall.wireless.hd.module.shopcar;

import android.view.View;

class PrimaryClickListener implements View.OnClickListener {
	final TMBagModel model;
	
	PrimaryClickListener(TMBagModel model) {
		this.model=model;
	}
	
	@Override
	public void onClick(View v) {
		model.postMessage(1, Integer.valueOf(0));
	}
}
