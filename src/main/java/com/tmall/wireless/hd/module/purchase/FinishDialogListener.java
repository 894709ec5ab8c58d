/*
 * On choice 0, closes the dialog and finishes the model's callbackContext; other choices are
 * ignored.
 */
package com.tmall.wireless.hd.module.purchase;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {
    final TMOrderConfirmModel model;

    FinishDialogListener(TMOrderConfirmModel model) {
        this.model = model;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case 0:
            dialog.dismiss();
            model.callbackContext.finish();
            break;
        // Other values leave both the dialog and its host untouched.
        default:
            break;
        }
    }

}
