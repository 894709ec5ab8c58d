/*
 * Reloads the model when observed data changes, but only when a login flag exists and reports the
 * user as logged in.
 */
package com.tmall.wireless.hd.module.shopcar;

import com.tmall.wireless.hd.dataprovider.DataObserver;

class RefreshObserver extends DataObserver {
	final TMBagModel model;
	
	RefreshObserver(TMBagModel model) {
		this.model=model;
	}
	
	@Override
	public void onChange(boolean selfChange) {
		if (model.loginFlag != null && model.loginFlag.isLoggedIn())
			model.refresh();
	}
}
