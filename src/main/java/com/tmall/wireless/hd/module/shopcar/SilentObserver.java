/*
 * Data observer whose change callback is empty, so notifications it receives have no effect.
 */
package com.tmall.wireless.hd.module.shopcar;

import com.tmall.wireless.hd.dataprovider.DataObserver;

class SilentObserver extends DataObserver {
	final TMBagModel model;
	
	SilentObserver(TMBagModel model) {
		this.model=model;
	}
	
	@Override
	public void onChange(boolean selfChange) {
		//Don't do anything
	}
}
