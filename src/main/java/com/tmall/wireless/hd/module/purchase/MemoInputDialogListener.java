/*
 * On choice 0, writes the trimmed dialog text to the target field chosen by type, then redraws the
 * order list if an adapter exists. The dialog closes on every choice.
 */
package com.tmall.wireless.hd.module.purchase;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.tmall.wireless.common.datatype.buy.Invoice;
import com.tmall.wireless.common.datatype.buy.ShopGroup;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.datatype.OrderItem;
import com.tmall.wireless.hd.widget.toast.ToastBuilder;

/**
 * Applies text from a memo dialog. Type 5 sets a note or remark, and type 6 sets the invoice title.
 */
class MemoInputDialogListener implements DialogInterface.OnClickListener {
    final TMOrderConfirmModel model;
    final EditText input;
    /**
     * Only 5 and 6 write anything; any other type still refreshes the list.
     */
    final int type;
    final ShopGroup shopGroup;
    final OrderItem orderItem;

    MemoInputDialogListener(TMOrderConfirmModel model, EditText input, int type,
            ShopGroup shopGroup, OrderItem orderItem) {
        this.model = model;
        this.input = input;
        this.type = type;
        this.shopGroup = shopGroup;
        this.orderItem = orderItem;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case 0:
            String memo = input.getText().toString().trim();
            switch (type) {
            case 5:
                // When both targets are set, shopGroup takes precedence; when both are null, the
                // text is dropped.
                if (shopGroup != null) {
                    shopGroup.setNote(memo);
                } else if (orderItem != null) {
                    orderItem.setRemark(memo);
                }
                break;
            case 6:
                // Every link in the invoice chain is null-checked, so a group without ext info or
                // an invoice skips the update silently.
                if (shopGroup != null && shopGroup.getExtInfo() != null) {
                    Invoice invoice = shopGroup.getExtInfo().getInvoice();
                    if (invoice != null) {
                        invoice.setTitle(memo);
                    }
                }
                // The toast warns after an empty title has already been stored; it does not block
                // the change.
                if (TextUtils.isEmpty(memo)) {
                    ToastBuilder.makeStatus(model.callbackContext, R.string.tm_str_order_invoice_title_null,
                            0).show();
                }
                break;
            default:
                break;
            }
            if (model.orderAdapter != null) {
                model.orderAdapter.notifyDataSetChanged();
            }
            break;
        default:
            break;
        }
        // This is outside the switch, so any choice other than 0 closes the dialog without
        // changing anything.
        dialog.dismiss();
    }

}
