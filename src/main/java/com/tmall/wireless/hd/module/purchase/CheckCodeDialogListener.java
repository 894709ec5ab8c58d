/*
 * Handles the check-code dialog. On choice 0 it trims the typed code into the model's checkCode.
 * If that code is non-empty it dismisses the dialog; otherwise it shows a toast through the
 * model's callbackContext. Any other choice is ignored.
 */
package com.tmall.wireless.hd.module.purchase;

import android.content.DialogInterface;
import android.widget.EditText;

import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.widget.toast.ToastBuilder;

class CheckCodeDialogListener implements DialogInterface.OnClickListener {
    final TMOrderConfirmModel model;
    final EditText input;

    CheckCodeDialogListener(TMOrderConfirmModel model, EditText input) {
        this.model = model;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case 0:
            // The trimmed text is stored even when it is empty, so a blank entry clears any
            // earlier code on the model.
            model.checkCode = input.getText().toString().trim();
            if (model.checkCode.length() > 0) {
                dialog.dismiss();
            } else {
                ToastBuilder.makeStatus(model.callbackContext,
                        R.string.tm_str_account_checkcode_null, 1).show();
            }

            break;
        default:
            break;
        }
    }

}
