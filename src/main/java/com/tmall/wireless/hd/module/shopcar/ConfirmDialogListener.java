/*
 * Dismisses the dialog and runs the stored callback only for button index 0; with a null callback
 * or any other button the dialog simply closes.
 */
package com.tmall.wireless.hd.module.shopcar;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final TMBagModel model;
	final ActionCallback callback;
	
	ConfirmDialogListener(TMBagModel model, ActionCallback callback) {
		this.model=model;
		this.callback=callback;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		switch (which) {
		case 0:
			if (callback != null)
				callback.run();
		default:
		}
	}

}
