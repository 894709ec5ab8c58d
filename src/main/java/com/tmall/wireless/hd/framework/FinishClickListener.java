/*
 * Click listener for the header back button; it finishes the owning activity.
 */
package com.tmall.wireless.hd.framework;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final BaseActivity activity;

	FinishClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
