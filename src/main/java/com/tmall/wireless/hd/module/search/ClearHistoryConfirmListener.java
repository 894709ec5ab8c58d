/*
 * Runs once the user confirms clearing. It asks the search model to delete stored history rows
 * whose type name matches the activity's current search type.
 */
package com.tmall.wireless.hd.module.search;

import com.tmall.wireless.hd.framework.ConfirmCallback;

class ClearHistoryConfirmListener implements ConfirmCallback {
	final TMHDSearchActivity activity;

	ClearHistoryConfirmListener(TMHDSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirmed() {
		((TMHDSearchModel) activity.model)
				.clearHistory(activity.getSearchTypeName(activity.searchType));
	}
}
