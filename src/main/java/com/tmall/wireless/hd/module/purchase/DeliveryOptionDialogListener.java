/*
 * Applies a delivery choice for one order item by making the clicked index the item's current
 * index, then redraws the list and recomputes the footer total before closing.
 */
package com.tmall.wireless.hd.module.purchase;

import android.content.DialogInterface;

import com.tmall.wireless.hd.datatype.OrderItem;

class DeliveryOptionDialogListener implements DialogInterface.OnClickListener {
    final TMOrderConfirmModel model;
    final OrderItem item;

    DeliveryOptionDialogListener(TMOrderConfirmModel model, OrderItem item) {
        this.model = model;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        item.setCurrentIndex(which);
        model.orderAdapter.notifyDataSetChanged();
        // This runs after setCurrentIndex, so the recomputed total uses the newly chosen option.
        model.updateFooterTotalForPoints();
        dialog.dismiss();
    }

}
