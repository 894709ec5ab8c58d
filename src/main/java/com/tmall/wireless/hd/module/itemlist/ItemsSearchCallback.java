/*
 * Handles an item-search result. A non-null result goes to the listener and sets searchMode 1, so
 * later paging calls loadItemsAt. A null result shows an error message.
 */
package com.tmall.wireless.hd.module.itemlist;

import com.tmall.wireless.hd.framework.ResultListener;

class ItemsSearchCallback implements ResultListener {

	final TMHDtextItemsModel model;

	ItemsSearchCallback(TMHDtextItemsModel model) {
		this.model = model;
	}

	@Override
	public void onResult(int id, Object result) {
		if (result != null) {
			model.notifyListener(id, result);
			model.searchMode = 1;
			// The categories go to brandsLoader as job 102 only while shouldFinish is set.
			// Clearing it below makes later results skip this step.
			if (result != null && model.shouldFinish
					&& model.itemsLoader.getCategories() != null) {
				model.brandsLoader.runInBackground(102, model.itemsLoader.getCategories());
			}
			model.brands = model.itemsLoader.getCategories();
			if (model.itemsLoader.getSubCategories() != null
					&& model.itemsLoader.getSubCategories().length() != 0) {
				// isLoading is set only when the sub-category list exists and is non-empty.
				model.isLoading = true;
			}
			model.shouldFinish = false;
		} else {
			model.showError("喵，未找到任何商品");
		}
	}

};
