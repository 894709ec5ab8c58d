/*
 * Handles a tap in the bless-word dialog by closing the dialog and filling the model's bless
 * field.
 */
package com.tmall.wireless.hd.module.purchase;

import android.content.DialogInterface;

class BlessItemListener implements DialogInterface.OnClickListener {
    final BlessPickerListener picker;

    BlessItemListener(BlessPickerListener picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Stored 1-based so that 0 can mean none chosen, which validateOtherForm rejects; tapping
        // item 0 stores 1.
        picker.model.blessIndex = which + 1;
        picker.model.blessInput
                .setText(picker.model.blessWords[which]);
    }
}
