/*
 * A non-null page result goes to the listener, clears the model's brands and sets searchMode 3, so
 * later paging calls loadPage. A null result shows an error message instead.
 */
package com.tmall.wireless.hd.module.itemlist;

import com.tmall.wireless.hd.framework.ResultListener;

class ItemsEmptyCallback implements ResultListener {

	final TMHDtextItemsModel model;

	ItemsEmptyCallback(TMHDtextItemsModel model) {
		this.model = model;
	}

	@Override
	public void onResult(int id, Object result) {
		if (result != null) {
			model.notifyListener(id, result);
			model.brands = null;
			model.searchMode = 3;
		} else {
			model.showError("喵，未找到任何商品");
		}
	}

};
