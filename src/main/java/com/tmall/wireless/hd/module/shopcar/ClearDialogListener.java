/*
 * Dismisses the dialog and, only for button index 0, asks the model to submit the quantity; other
 * buttons just close it.
 */
package com.tmall.wireless.hd.module.shopcar;

import android.content.DialogInterface;

class ClearDialogListener implements DialogInterface.OnClickListener {
	final TMBagModel model;
	
	ClearDialogListener(TMBagModel model) {
		this.model=model;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		switch (which) {
		case 0:
			model.submitQuantity();
			break;
		default:
		}
	}

}
