/*
 * Handles the search action from the keyboard or editor. Non-blank text is saved to history under
 * the current type and its results are opened.
 */
package com.tmall.wireless.hd.module.search;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.TMHDApplication;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

	final TMHDSearchActivity activity;

	SearchEditorActionListener(TMHDSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// Accepts either the layout's custom search action id or the standard IME search action;
		// any other action returns false and is left to the default handling.
		if (actionId == R.id.search || actionId == EditorInfo.IME_ACTION_SEARCH) {

			CharSequence charSequence = v.getText();

			if (charSequence != null && charSequence.length() > 0) {
				String text = String.valueOf(charSequence);
				// Whitespace-only text, such as "  ", is neither saved nor searched.
				if (!"".equals(text.trim())) {
					((TMHDSearchModel) activity.model).saveSearch(text,
							activity.searchType, null);
					activity.openResults(text);
					activity.clearButton.setVisibility(View.VISIBLE);
				}
			}

			// The keyboard is hidden and the event is consumed even for blank text.
			TMHDApplication.hideKeyboard(activity.searchBox);
			handled = true;
		}
		return handled;
	}
}
