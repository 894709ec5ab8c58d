/*
 * Holds an Activity reference together with the TMAddressManagerActivity that owns it, both set by
 * the constructor.
 */
package com.tmall.wireless.hd.module.address;

import android.app.Activity;

class ActivityHolder {
	public Activity activity;
    final TMAddressManagerActivity owner;
	public ActivityHolder(TMAddressManagerActivity owner,Activity activity){
        this.owner = owner;
		this.activity = activity;
	}
}
