/*
 * Handles dialog clicks by index. Index 0 starts a SubmitRateTask on the shared model and closes
 * the dialog; index 1 only closes it.
 */
package com.tmall.wireless.hd.module.rate;

import android.content.DialogInterface;

class RateDialogListener implements DialogInterface.OnClickListener {

	final TMOrderRateModel model;

	RateDialogListener(TMOrderRateModel model) {
		this.model = model;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any other index is ignored and the dialog stays open.
		switch (which) {
		case 0:
			new SubmitRateTask(model).execute();
			dialog.dismiss();
			break;
		case 1:
			dialog.dismiss();
			break;
		}
	}
}
