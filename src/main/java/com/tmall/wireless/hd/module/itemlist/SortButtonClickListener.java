/*
 * Cycles the price sort between two keys using activity.sortMode. From 0 it sends "p", shows this
 * button pressed with the sort3 arrow and the others plain, and moves to 1. From 1 it sends "pd",
 * swaps in the sort4 arrow and returns to 0. Each handled tap sets isFirstPage, and any other
 * sortMode value does nothing.
 */
package com.tmall.wireless.hd.module.itemlist;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.tmall.wireless.hd.R;

class SortButtonClickListener implements View.OnClickListener {

	final TMHDItemsGridsAvtivity activity;

	SortButtonClickListener(TMHDItemsGridsAvtivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.sortMode == 0) {
			activity.model2.refineFilter(null,
			"p");
			Drawable costMaster = activity.context
			.getResources()
			.getDrawable(
					R.drawable.tmall_screen_icon_sort3_xlarge);

			activity.sortPrcButton
			.setBackgroundDrawable(activity.context
					.getResources()
					.getDrawable(
							R.drawable.tmall_screen_middle_button_press));
			activity.sortPrcButton.setCompoundDrawablesWithIntrinsicBounds(null,
					null, costMaster, null);
			activity.sortDeButton
			.setBackgroundDrawable(activity.context
					.getResources()
					.getDrawable(
							R.drawable.tmall_screen_left_button_nor));
			activity.sortNumButton
			.setBackgroundDrawable(activity.context
					.getResources()
					.getDrawable(
							R.drawable.tmall_screen_right_button_nor));
			activity.sortMode++;
			activity.isFirstPage = true;
		} else if (activity.sortMode == 1) {
			activity.model2.refineFilter(null,
			"pd");
			Drawable costSlave = activity.context
			.getResources()
			.getDrawable(
					R.drawable.tmall_screen_icon_sort4_xlarge);
			activity.sortPrcButton.setCompoundDrawablesWithIntrinsicBounds(null,
					null, costSlave, null);
			// Back to 0, so the next tap sends "p" again; the button backgrounds keep what the
			// mode-0 tap set.
			activity.sortMode = 0;
			activity.isFirstPage = true;
		}
	}

};
