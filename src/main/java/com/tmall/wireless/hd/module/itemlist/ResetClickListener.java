/*
 * Clears both loaded flags, sets the model back to activity.categoryId, shows the top category bar
 * and its divider and hides the sub-category bar. No filter is reapplied here.
 */
package com.tmall.wireless.hd.module.itemlist;

import android.view.View;

class ResetClickListener implements View.OnClickListener {

	final TMHDItemsGridsAvtivity activity;

	ResetClickListener(TMHDItemsGridsAvtivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.subCatLoaded = false;
		activity.brandsLoaded = false;
		activity.model2.setCategory(activity.categoryId);
		activity.catBar.setVisibility(View.VISIBLE);
		activity.subCatBar.setVisibility(View.GONE);
		activity.catBarDivider.setVisibility(View.VISIBLE);
	}

}
