/*
 * Opens a dialog listing the eticket_bless_word array when the bless row is tapped, and
 * BlessItemListener receives the chosen position.
 */
package com.tmall.wireless.hd.module.purchase;

import android.app.AlertDialog;
import android.view.View;

import com.tmall.wireless.hd.R;

class BlessPickerListener implements View.OnClickListener {
    final TMOrderDianziModel model;

    BlessPickerListener(TMOrderDianziModel model) {
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // Without child info the tap does nothing and no dialog opens.
        if (model.childInfo != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(model.activity);
            builder.setTitle(R.string.app_name);
            builder.setItems(R.array.eticket_bless_word,
                    new BlessItemListener(this));
            builder.create().show();
        }
    }
}
