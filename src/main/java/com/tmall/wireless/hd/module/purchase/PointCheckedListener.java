package com.tmall.wireless.hd.module.purchase;

import android.widget.CompoundButton;

import com.tmall.wireless.hd.utils.TrackingUtil;

class PointCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final TMOrderConfirmModel model;

    PointCheckedListener(TMOrderConfirmModel model) {
        this.model = model;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        TrackingUtil.trackButtonClick("Checkbox-UsePoint", null);
        // The single-item flow has its own total; the checked state is read by both totals.
        if (model.mtopBuy) {
            model.updateFooterTotalForPoints();
        } else {
            model.refreshFooterTotal();
        }
    }
}
