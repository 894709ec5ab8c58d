/*
 * Finishes TMOrderDianziActivity from the to-others page once the phone, nickname and bless choice
 * pass validation. It returns them to the request 4000 handler in TMOrderConfirmActivity.
 */
package com.tmall.wireless.hd.module.purchase;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class NextListener implements View.OnClickListener {
    final TMOrderDianziModel model;
    
    NextListener(TMOrderDianziModel model) {
        this.model = model;
    }
    
    @Override
    public void onClick(View v) {
        // The phone is checked first and validateOtherForm runs only if it passes, so at most one
        // error toast shows.
        if (model.validatePhone(model.otherPhoneInput.getText().toString())
                && model.validateOtherForm()) {
            Intent intent = new Intent();
            // 2 marks the to-others choice, while PhoneNextListener sends 1.
            intent.putExtra("toWho", 2);
            intent.putExtra("receiveMobile", model.otherPhoneInput
                    .getText().toString().trim());
            intent.putExtra("yourNick", model.nickInput
                    .getText().toString().trim());
            intent.putExtra("bless", model.blessIndex);
            intent.putExtra("blessWord", model.blessInput
                    .getText().toString().trim());
            model.activity.setResult(Activity.RESULT_OK, intent);
            model.activity.finish();
        }
    }
}
