/*
 * Applies a promotion choice by storing the clicked index as the item's count, then redraws the
 * list and recomputes the footer total before closing.
 */
package com.tmall.wireless.hd.module.purchase;

import android.content.DialogInterface;

import com.tmall.wireless.hd.datatype.OrderItem;

class PromotionOptionDialogListener implements DialogInterface.OnClickListener {
    final TMOrderConfirmModel model;
    final OrderItem item;

    PromotionOptionDialogListener(TMOrderConfirmModel model, OrderItem item) {
        this.model = model;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is stored unchanged, so the first option gives a count of 0.
        item.setCount(which);
        model.orderAdapter.notifyDataSetChanged();
        model.updateFooterTotalForPoints();
        dialog.dismiss();
    }

}
