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
        // This branches on model.usePoints, not isChecked, so the model flag must already be
        // current when this fires.
        if (model.usePoints) {
            model.updateFooterTotalForPoints();
        } else {
            model.refreshFooterTotal();
        }
    }
}
