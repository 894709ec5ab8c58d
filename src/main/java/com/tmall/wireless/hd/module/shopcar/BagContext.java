/*
 * Bundles a TMBagModel and an Activity into one object passed together.
 */
package com.tmall.wireless.hd.module.shopcar;

import android.app.Activity;

class BagContext{
	final TMBagModel model;
	public Activity activity;
	
	public BagContext(TMBagModel model, Activity activity) {
    	this.model = model;
    	this.activity = activity;
	}
	
}
