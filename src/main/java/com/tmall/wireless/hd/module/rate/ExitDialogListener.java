/*
 * Handles the save-or-cancel dialog that TMItemRateModel.confirmExit shows when the user leaves
 * with unsaved input. Saving returns the rating to the caller, and cancelling finishes the
 * activity with RESULT_CANCELED.
 */
package com.tmall.wireless.hd.module.rate;

import android.app.Activity;
import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {

    final TMItemRateModel model;

    ExitDialogListener(TMItemRateModel model) {
        this.model = model;
    }

    public void onClick(DialogInterface dialog, int which) {
        // which is the index of the chosen button: save, then cancel
        switch (which) {
            case 0:
                // saveResult already sets RESULT_OK and finishes the activity; the dialog is
                // dismissed afterwards.
                model.saveResult();
                dialog.dismiss();
                break;
            case 1:
                // The result is set before finish so that the calling activity sees a cancel and
                // does not update any row.
                model.activity.setResult(Activity.RESULT_CANCELED);
                model.activity.finish();
                dialog.dismiss();
                break;
        }
    }
}
