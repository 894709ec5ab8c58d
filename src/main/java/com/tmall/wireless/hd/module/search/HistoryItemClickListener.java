/*
 * On a tap in the history list, reads the keyword from the tapped cursor row, saves it again as a
 * search of the current type, and opens results for it. Blank keywords do nothing.
 */
package com.tmall.wireless.hd.module.search;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {

	final TMHDSearchActivity activity;

	HistoryItemClickListener(TMHDSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Cursor cursor = (Cursor) activity.historyAdapter.getItem(position);
		// getColumnIndexOrThrow throws IllegalArgumentException if the cursor has no
		// search_content column.
		String keyWord = cursor.getString(cursor
				.getColumnIndexOrThrow("search_content"));
		if (!"".equals(keyWord.trim())) {

			((TMHDSearchModel) activity.model).saveSearch(keyWord,
					activity.searchType, null);
			activity.openResults(keyWord);

		}
	}
}
