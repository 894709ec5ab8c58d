/*
 * On choice 0, closes the dialog and finishes the model's callbackContext; any other choice does
 * nothing.
 */
package com.tmall.wireless.hd.module.purchase;

import android.content.DialogInterface;

class DismissFinishListener implements DialogInterface.OnClickListener {
    final TMOrderConfirmModel model;

    DismissFinishListener(TMOrderConfirmModel model) {
        this.model = model;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case 0:
            // The dialog is closed while its host is still running, before finish is called.
            dialog.dismiss();
            model.callbackContext.finish();
            break;
        default:
            break;
        }
    }

}
