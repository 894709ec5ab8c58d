/*
 * Handles a shop-search result. A non-null result goes to the listener, clears brands and sets
 * searchMode 2, so later paging calls loadSellerPage; it also hides all three sort buttons. A null
 * result shows an error message.
 */
package com.tmall.wireless.hd.module.itemlist;

import android.view.View;

import com.tmall.wireless.hd.framework.ResultListener;

class ShopLoadCallback implements ResultListener {

	final TMHDtextItemsModel model;

	ShopLoadCallback(TMHDtextItemsModel model) {
		this.model = model;
	}

	@Override
	public void onResult(int id, Object result) {
		if (result != null) {
			model.notifyListener(id, result);
			model.brands = null;
			model.searchMode = 2;
			// INVISIBLE keeps the buttons' layout space, so the bar around them does not shift.
			model.activity3.sortDeButton.setVisibility(View.INVISIBLE);
			model.activity3.sortNumButton.setVisibility(View.INVISIBLE);
			model.activity3.sortPrcButton.setVisibility(View.INVISIBLE);
		} else {
			model.showError("喵，未找到任何店铺");
		}
	}

};
