/*
 * On a search-button tap, opens results for the search box text and shows the clear button. Empty
 * text is passed on, because openResults rejects only null.
 */
package com.tmall.wireless.hd.module.search;

import android.view.View;

class SearchButtonClickListener implements View.OnClickListener {

	final TMHDSearchActivity activity;

	SearchButtonClickListener(TMHDSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		String keyWord = activity.searchBox.getText().toString();
		activity.openResults(keyWord);
		activity.clearButton.setVisibility(View.VISIBLE);
	}
}
