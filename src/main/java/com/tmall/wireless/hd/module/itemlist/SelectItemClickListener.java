/*
 * Toggles a brand in the brand grid and reruns the search with the selected brand names. Selecting
 * gives the row's first child a red background and shows the select icon, and deselecting clears
 * both. After either change the model refilters and isFirstPage is set. Both loaded flags are
 * cleared and lastCatIndex goes to -1, so the next sub-category tap starts from its first-tap
 * case.
 */
package com.tmall.wireless.hd.module.itemlist;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tmall.wireless.hd.R;

import org.json.JSONException;

class SelectItemClickListener implements AdapterView.OnItemClickListener {

	final TMHDItemsGridsAvtivity activity;

	SelectItemClickListener(TMHDItemsGridsAvtivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		LinearLayout lLayout = (LinearLayout) view;
		// The row is already selected, so the highlight and icon are cleared and the brand is
		// removed from the adapter's selection.
		if (activity.brandAdapter.isSelected(position)) {
			LinearLayout linearLayout = (LinearLayout) view;
			linearLayout.getChildAt(0).setBackgroundResource(0);
			activity.brandAdapter.deselectBrand(position);
			ImageView selectedicon = (ImageView) lLayout
					.findViewById(R.id.tm_select_icon);
			selectedicon.setVisibility(View.INVISIBLE);
		} else {
			LinearLayout lLayout__ = (LinearLayout) view;
			lLayout__.getChildAt(0).setBackgroundResource(R.color.selected_red);
			ImageView selectedicon = (ImageView) lLayout
					.findViewById(R.id.tm_select_icon);
			selectedicon.setVisibility(View.VISIBLE);
			// If select throws, the red background and the icon set just above are cleared again.
			try {
				activity.brandAdapter.selectBrand(position);
			} catch (JSONException e) {
				e
						.printStackTrace();
				lLayout__.getChildAt(0).setBackgroundResource(0);
				selectedicon.setVisibility(View.INVISIBLE);
				return;
			}
		}
		// A failed select returns before this point, so the filter is rerun only when the
		// selection really changed.
		activity.model2.applyFilter(activity.brandAdapter
				.getSelectedNames(), null);
		activity.isFirstPage = true;
		activity.subCatLoaded = false;
		activity.brandsLoaded = false;
		activity.lastCatIndex = -1;
	}

};
