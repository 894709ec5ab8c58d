/*
 * Click handler that flips an invoice's selected flag and asks the adapter to redraw, so the next
 * bind reads the new flag and shows or hides that invoice's detail rows.
 */
package com.tmall.wireless.hd.module.purchase;

import android.view.View;

import com.tmall.wireless.common.datatype.buy.Invoice;

class InvoiceToggleListener implements View.OnClickListener {

    final OrderConfirmAdapter adapter;
    final Invoice invoice;

    @SuppressWarnings("hiding")
    InvoiceToggleListener(OrderConfirmAdapter adapter, Invoice invoice) {
        this.adapter = adapter;
        this.invoice = invoice;
    }

    @Override
    public void onClick(View view) {
        invoice.setSelected(!invoice.isSelected());
        adapter.notifyDataSetChanged();
    }
}
