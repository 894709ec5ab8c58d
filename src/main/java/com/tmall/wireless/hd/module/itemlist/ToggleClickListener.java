/*
 * Flips the filter bar between shown and hidden. The state lives in the activity's static
 * currentState, which is shared by every instance of the activity. Any value other than shownState
 * counts as hidden, so the tap shows the bar.
 */
package com.tmall.wireless.hd.module.itemlist;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {

	final TMHDItemsGridsAvtivity activity;

	ToggleClickListener(TMHDItemsGridsAvtivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (TMHDItemsGridsAvtivity.currentState == TMHDItemsGridsAvtivity.shownState) {
			activity.hideFilterBar();
			TMHDItemsGridsAvtivity.currentState = TMHDItemsGridsAvtivity.hiddenState;
		} else {
			activity.showFilterBar();
			TMHDItemsGridsAvtivity.currentState = TMHDItemsGridsAvtivity.shownState;
		}
	}
}
