/*
 * Logs one analytics event whenever the help-pay checkbox changes, whether it is checked or
 * unchecked. No model state changes.
 */
package com.tmall.wireless.hd.module.purchase;

import android.widget.CompoundButton;

import com.tmall.wireless.hd.utils.TrackingUtil;

class HelpPayCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final TMOrderConfirmModel model;

    HelpPayCheckedListener(TMOrderConfirmModel model) {
        this.model = model;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        TrackingUtil.trackButtonClick("Checkbox-HelpPay", null);
    }
}
