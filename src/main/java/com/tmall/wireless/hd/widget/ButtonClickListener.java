/*
 * Gives each TMDialog button click to the dialog's DialogInterface listener, passing the button's
 * id (its index 0 to 2) as which. Nothing happens if no listener is set.
 */
package com.tmall.wireless.hd.widget;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {	
	final TMDialog dialog;
	ButtonClickListener(TMDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		if (dialog.buttonListener != null) {
			dialog.buttonListener.onClick(dialog, view.getId());
		}
	};
};
