/*
 * Forwards a non-null load result to the model's listener under the same id; a null result is
 * dropped with no message.
 */
package com.tmall.wireless.hd.module.itemlist;

import com.tmall.wireless.hd.framework.ResultListener;

class DataLoadCallback implements ResultListener {

	final TMHDtextItemsModel model;

	DataLoadCallback(TMHDtextItemsModel model) {
		this.model = model;
	}

	@Override
	public void onResult(int id, Object result) {
		if (result != null) {
			model.notifyListener(id, result);
		}
	}

};
