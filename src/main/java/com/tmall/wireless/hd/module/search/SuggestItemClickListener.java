/*
 * On choosing a drop-down suggestion, takes its text and, if it is non-blank, saves it, opens
 * results and shows the clear button. The keyboard is hidden in either case.
 */
package com.tmall.wireless.hd.module.search;

import android.view.View;
import android.widget.AdapterView;

import com.tmall.wireless.hd.TMHDApplication;

class SuggestItemClickListener implements AdapterView.OnItemClickListener {

	final TMHDSearchActivity activity;

	SuggestItemClickListener(TMHDSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String searchKey = String.valueOf(activity.suggestAdapter
				.getItem(position));
		if (!"".equals(searchKey.trim())) {
			((TMHDSearchModel) activity.model).saveSearch(searchKey,
					activity.searchType, null);
			activity.openResults(searchKey);
			activity.clearButton.setVisibility(View.VISIBLE);
		}
		TMHDApplication.hideKeyboard(activity.searchBox);

	}
}
