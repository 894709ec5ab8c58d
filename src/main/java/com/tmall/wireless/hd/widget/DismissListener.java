/*
 * Button listener that TMDialog.setSingleButton installs. It dismisses the dialog given to
 * onClick, whichever button was pressed.
 */
package com.tmall.wireless.hd.widget;

import android.content.DialogInterface;

class DismissListener  implements DialogInterface.OnClickListener {
	final TMDialog dialog;
	
	DismissListener(TMDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
