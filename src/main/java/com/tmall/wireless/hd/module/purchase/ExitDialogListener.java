/*
 * Treats choices 0 and 1 the same: either one dismisses the dialog and finishes the model's
 * callbackContext, so both leave the page.
 */
package com.tmall.wireless.hd.module.purchase;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final TMOrderConfirmModel model;

    ExitDialogListener(TMOrderConfirmModel model) {
        this.model = model;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case 0:
            dialog.dismiss();
            model.callbackContext.finish();
            break;
        case 1:
            dialog.dismiss();
            model.callbackContext.finish();
            break;
        // Any other value leaves the dialog open and the page running.
        default:
            break;
        }
    }

}
