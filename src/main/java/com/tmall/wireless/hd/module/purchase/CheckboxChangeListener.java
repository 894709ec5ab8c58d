/*
 * Reports each checked-state change of a compound button as a tracking click event, whether it
 * became checked or unchecked; it keeps the order model it was given at construction.
 */
package com.tmall.wireless.hd.module.purchase;

import android.widget.CompoundButton;

import com.tmall.wireless.hd.utils.TrackingUtil;

/**
 * 选择变化的监听
 */
class CheckboxChangeListener implements CompoundButton.OnCheckedChangeListener {

    final TMOrderConfirmModel model;

    CheckboxChangeListener(TMOrderConfirmModel model) {
        this.model = model;
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        TrackingUtil.trackButtonClick("Checkbox-Anonymous", null);
    }

}
