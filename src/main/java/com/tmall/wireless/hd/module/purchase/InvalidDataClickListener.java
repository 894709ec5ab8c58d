package com.tmall.wireless.hd.module.purchase;

import android.content.DialogInterface;

/**
 * The one button of the invalid-items notice: it closes the notice and opens the list of the
 * items the order leaves out.
 */
class InvalidDataClickListener implements DialogInterface.OnClickListener {
    final TMOrderConfirmModel model;

    InvalidDataClickListener(TMOrderConfirmModel model) {
        this.model = model;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        model.postMessage(8, model.tradeInfo.getInvalidItems());
    }
}
