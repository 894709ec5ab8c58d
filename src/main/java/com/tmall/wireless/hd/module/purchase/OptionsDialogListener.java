package com.tmall.wireless.hd.module.purchase;

import android.content.DialogInterface;

import com.tmall.wireless.common.datatype.buy.GroupPromotion;
import com.tmall.wireless.common.datatype.buy.InsuranceItem;
import com.tmall.wireless.common.datatype.buy.Invoice;
import com.tmall.wireless.common.datatype.buy.ShopGroup;

/**
 * Applies a choice from an option list to target according to actionType: 1 is delivery, 2 is
 * promotion, 3 is insurance and 7 is invoice type.
 */
class OptionsDialogListener implements DialogInterface.OnClickListener {
    final TMOrderConfirmModel model;
    final int actionType;
    final Object target;
    final boolean flag;

    OptionsDialogListener(TMOrderConfirmModel model, int actionType, Object target,
            boolean flag) {
        this.model = model;
        this.actionType = actionType;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (actionType) {
        case 1:
            if (target instanceof ShopGroup) {
                ((ShopGroup) target).getExtInfo().getDelivery().selectPostage(which);
            }
            break;
        case 2:
            if (target instanceof GroupPromotion) {
                ((GroupPromotion) target).selectPromo(which);
            }
            break;
        case 3:
            if (target instanceof ShopGroup) {
                ShopGroup shopGroup = (ShopGroup) target;
                // keep the gift count in step with the selected insurance
                InsuranceItem insuranceItem = shopGroup.getExtInfo().getSelectedInsurance();
                // Take the replaced insurance out of the gift count first. It is added back below
                // if it is selected again.
                if (insuranceItem != null && insuranceItem.getTitle().equals("天猫赠送")) {
                    model.insureAmount--;
                }
                // The index is usually shifted down by one, so 0 becomes -1 (no insurance). The
                // shift is skipped only when the threshold is positive and reached, which is nonzero
                // and flag is false.
                if (model.insureThreshold <= 0 || model.insureAmount < model.insureThreshold) {
                    which--;
                } else if (which == 0) {
                    which--;
                } else {
                    if (flag)
                        which--;
                }
                shopGroup.getExtInfo().setInsuranceIndex(which);
                // Count the new insurance as a gift only when an insurance was actually selected.
                if (which > -1) {
                    insuranceItem = shopGroup.getExtInfo().getSelectedInsurance();
                    if (insuranceItem != null && insuranceItem.getTitle().equals("天猫赠送")) {
                        model.insureAmount++;
                    }
                }
            }
            break;
        case 7:
            if (target instanceof ShopGroup) {
                Invoice invoice = ((ShopGroup) target).getExtInfo()
                        .getInvoice();
                invoice.setType((String) invoice
                        .getTypes().get(which));
            }
            break;
        default:
            break;
        }
        // Totals are refreshed only when an adapter exists.
        if (model.orderAdapter != null) {
            model.orderAdapter.notifyDataSetChanged();
            model.refreshFooterTotal();
        }
        dialog.dismiss();
    }

}
