/*
 * Closes the item-grid activity when the view it is attached to is clicked.
 */
package com.tmall.wireless.hd.module.itemlist;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

	final TMHDItemsGridsAvtivity activity;

	FinishClickListener(TMHDItemsGridsAvtivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

};
