/*
 * Switches the list to the sort key "d". The model refines its query with that key, the right-hand
 * button is shown pressed and the left and middle ones plain, and the middle button's arrow
 * returns to the sort2 icon. isFirstPage marks that the next results start a fresh page.
 */
package com.tmall.wireless.hd.module.itemlist;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.tmall.wireless.hd.R;

class DescSortClickListener implements View.OnClickListener {

	final TMHDItemsGridsAvtivity activity;

	DescSortClickListener(TMHDItemsGridsAvtivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.model2.refineFilter(null,
				"d");

		Drawable costMaster = activity.context
				.getResources()
				.getDrawable(
						R.drawable.tmall_screen_icon_sort2_xlarge);
		activity.sortPrcButton.setCompoundDrawablesWithIntrinsicBounds(null,
				null, costMaster, null);

		activity.sortPrcButton
				.setBackgroundDrawable(activity.context
						.getResources()
						.getDrawable(
								R.drawable.tmall_screen_middle_button_nor));

		activity.sortDeButton
				.setBackgroundDrawable(activity.context
						.getResources()
						.getDrawable(
								R.drawable.tmall_screen_left_button_nor));

		activity.sortNumButton
				.setBackgroundDrawable(activity.context
						.getResources()
						.getDrawable(
								R.drawable.tmall_screen_right_button_press));
		// sortMode 0 makes the next middle-button tap start its cycle at "p".
		activity.sortMode = 0;
		activity.isFirstPage = true;
	}

}
