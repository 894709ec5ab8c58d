/*
 * Click handler that closes the order confirmation activity it was built with whenever the view it
 * is attached to is tapped.
 */
package com.tmall.wireless.hd.module.purchase;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final TMOrderConfirmActivity activity;

    FinishClickListener(TMOrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
