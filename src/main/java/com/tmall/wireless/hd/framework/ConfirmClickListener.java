/*
 * Handles clicks on the buttons of the dialog from showConfirm. Id 0 dismisses the dialog, then
 * calls the callback; id 1 only dismisses it; any other id does nothing.
 */
package com.tmall.wireless.hd.framework;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;
	final ConfirmCallback callback;

	ConfirmClickListener(BaseActivity activity, ConfirmCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		switch (id) {
		case 0:
			dialog.dismiss();
			callback.onConfirmed();
			break;
		case 1:
			dialog.dismiss();
			break;
		default:
			break;
		}
	}
}
