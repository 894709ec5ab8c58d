/*
 * Switches the list to the sort key "def". The model refines its query with that key, the left
 * button is shown pressed and the other two plain, and the price button's arrow goes back to the
 * sort2 icon. isFirstPage marks that the next results start a fresh page.
 */
package com.tmall.wireless.hd.module.itemlist;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.tmall.wireless.hd.R;

class DefaultSortClickListener implements View.OnClickListener {

	final TMHDItemsGridsAvtivity activity;

	DefaultSortClickListener(TMHDItemsGridsAvtivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.model2.refineFilter(null,
				"def");
		activity.sortDeButton
				.setBackgroundDrawable(activity.context
						.getResources()
						.getDrawable(
								R.drawable.tmall_screen_left_button_press));

		activity.sortNumButton
				.setBackgroundDrawable(activity.context
						.getResources()
						.getDrawable(
								R.drawable.tmall_screen_right_button_nor));

		activity.sortPrcButton
				.setBackgroundDrawable(activity.context
						.getResources()
						.getDrawable(
								R.drawable.tmall_screen_middle_button_nor));
		Drawable costMaster = activity.context
				.getResources()
				.getDrawable(
						R.drawable.tmall_screen_icon_sort2_xlarge);
		activity.sortPrcButton.setCompoundDrawablesWithIntrinsicBounds(null,
				null, costMaster, null);
		// Resetting sortMode to 0 makes the next price-button tap send "p".
		activity.sortMode = 0;
		activity.isFirstPage = true;
	}

}
