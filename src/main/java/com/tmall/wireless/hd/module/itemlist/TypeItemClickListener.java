/*
 * Handles taps on the sub-category list, using lastCatIndex as the remembered row. A first tap
 * only highlights and remembers a row, without changing the model. A repeat tap on the remembered
 * row switches between that sub-category and activity.categoryId, then refilters with no brand
 * names. A tap on another row highlights only that row, sets its cat_id, marks brandsLoaded and
 * isFirstPage, and refilters.
 */
package com.tmall.wireless.hd.module.itemlist;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.tmall.wireless.hd.R;

import org.json.JSONException;
import org.json.JSONObject;

class TypeItemClickListener implements AdapterView.OnItemClickListener {

	final TMHDItemsGridsAvtivity activity;

	TypeItemClickListener(TMHDItemsGridsAvtivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter's selection toggles on every tap, separately from lastCatIndex; the
		// repeat-tap branch reads it to choose both the highlight and the category.
		if (!activity.subCategoryAdapter.isSelected(position)) {
			activity.subCategoryAdapter.setSelectedIndex(position);
		} else {
			activity.subCategoryAdapter.setSelectedIndex(-1);
		}
		// No category or filter change here, so the results change only on a later tap.
		if (activity.lastCatIndex == -1) {
			activity.lastCatIndex = position;
			LinearLayout subLayout = (LinearLayout) view;
			subLayout.getChildAt(0).setBackgroundResource(
					R.drawable.tmall_address_box_checked);
		} else if (activity.lastCatIndex == position) {
			// lastCatIndex is not reset here, so further taps on this row keep switching between
			// the two categories.
			for (int idx = 0; idx < activity.subCatList.getChildCount(); idx++) {
				activity.subCatList.getChildAt(idx).findViewById(R.id.type)
				.setBackgroundResource(0);
			}
			if (activity.subCategoryAdapter.isSelected(position)) {
				LinearLayout subLayout = (LinearLayout) view;
				subLayout.getChildAt(0).setBackgroundResource(
						R.drawable.tmall_address_box_checked);
			}
			// Deselected, the list goes back to the parent category; selected again, to the row's.
			activity.model2.setCategory(activity.subCategoryAdapter.isSelected(position)
					? activity.subCategoryAdapter.categories.optJSONObject(position).optString("cat_id")
					: activity.categoryId);
			activity.model2.applyFilter(null, null);
		} else {
			// All rows are cleared so the newly tapped row is the only one left checked.
			for (int idx = 0; idx < activity.subCatList.getChildCount(); idx++) {
				activity.subCatList.getChildAt(idx).findViewById(R.id.type)
				.setBackgroundResource(0);
			}
			LinearLayout subLayout = (LinearLayout) view;
			subLayout.getChildAt(0).setBackgroundResource(
					R.drawable.tmall_address_box_checked);
			activity.lastCatIndex = position;
			try {
				JSONObject selected = activity.subCategoryAdapter.categories
						.getJSONObject(position);
				String cat_id = selected.getString("cat_id");
				// setCategory joins the cat_id to the parent id.
				activity.model2.setCategory(cat_id);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// These flags and the refilter run even when the JSON lookup failed and the category
			// was left unchanged.
			activity.brandsLoaded = true;
			activity.isFirstPage = true;
			activity.model2.applyFilter(null, null);
		}

	}

};
