/*
 * Handles the order-error prompt. Choice 0 dismisses the dialog and posts index to the model.
 * Choice 1 dismisses it and finishes the page. Other choices are ignored.
 */
package com.tmall.wireless.hd.module.purchase;

import android.content.DialogInterface;

class OrderErrorDialogListener implements DialogInterface.OnClickListener {
    final TMOrderConfirmModel model;
    final int index;

    OrderErrorDialogListener(TMOrderConfirmModel model, int index) {
        this.model = model;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case 0:
            dialog.dismiss();
            // The index is the prompt's message to the page; the picker gets the current address id.
            String key = model.deliveryInfo != null ? model.deliveryInfo.id : null;
            model.postMessage(index, key);
            break;
        case 1:
            dialog.dismiss();
            model.callbackContext.finish();
            break;
        default:
            break;
        }
    }

}
