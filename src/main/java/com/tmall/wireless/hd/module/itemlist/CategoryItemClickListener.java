/*
 * Handles taps on the top category bar. A tap on a new row picks that category, and a second tap
 * on the same row clears it. The activity's lastSubCatIndex remembers the chosen row, with -1
 * meaning none. Each branch repaints the rows, sets the model's category and reapplies the
 * selected brand names as the filter. It then sets isFirstPage so the next result set starts a
 * fresh page. brandsLoaded becomes true when a category is chosen and false when it is cleared.
 */
package com.tmall.wireless.hd.module.itemlist;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.tmall.wireless.hd.R;

import org.json.JSONException;
import org.json.JSONObject;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {

	final TMHDItemsGridsAvtivity activity;

	CategoryItemClickListener(TMHDItemsGridsAvtivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter's selection is switched on for an unselected row; a tap on an already
		// selected row clears the sub-category adapter's selection instead.
		if (!activity.categoryAdapter.isSelected(position)) {
			activity.categoryAdapter.setSelected(position);
		} else {
			activity.subCategoryAdapter.setSelectedIndex(-1);
		}

		// No row is chosen yet, so this row is highlighted, remembered and its cat_id loaded.
		if (activity.lastSubCatIndex == -1) {
			activity.lastSubCatIndex = position;
			LinearLayout subLayout = (LinearLayout) view;
			subLayout.getChildAt(0).setBackgroundResource(
					R.drawable.tmall_address_box_checked);
			try {
				JSONObject selected = activity.categoryAdapter.categories
						.getJSONObject(position);
				String cat_id = selected.getString("cat_id");
				activity.model2.setCategory(cat_id);
				activity.model2.applyFilter(
						activity.brandAdapter.getSelectedNames(), null);
				activity.brandsLoaded = true;
				activity.isFirstPage = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (activity.lastSubCatIndex == position) {
			// A second tap on the chosen row clears every visible highlight and sets the category
			// to "-1" before refiltering. lastSubCatIndex returns to -1, so the next tap takes the
			// first branch again.
			for (int idx = 0; idx < activity.catBar.getChildCount(); idx++) {
				activity.catBar.getChildAt(idx).findViewById(R.id.type)
				.setBackgroundResource(0);
			}
			activity.model2
			.setCategory("-1");
			activity.model2.applyFilter(
					activity.brandAdapter.getSelectedNames(), null);
			activity.brandsLoaded = false;
			activity.lastSubCatIndex = -1;
			activity.isFirstPage = true;
		} else {
			// A different row was chosen before, so all highlights are cleared first and only the
			// new row ends up checked.
			for (int idx = 0; idx < activity.catBar.getChildCount(); idx++) {
				activity.catBar.getChildAt(idx).findViewById(R.id.type)
				.setBackgroundResource(0);
			}
			LinearLayout subLayout = (LinearLayout) view;
			subLayout.getChildAt(0).setBackgroundResource(
					R.drawable.tmall_address_box_checked);
			activity.lastSubCatIndex = position;
			try {
				JSONObject selected = activity.categoryAdapter.categories
						.getJSONObject(position);
				String cat_id = selected.getString("cat_id");
				activity.model2.setCategory(cat_id);
				activity.model2.applyFilter(
						activity.brandAdapter.getSelectedNames(), null);
				activity.brandsLoaded = true;
				activity.isFirstPage = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

};
