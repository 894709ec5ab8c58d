/*
 * Finishes TMOrderDianziActivity from the to-me page once the phone validates. It returns toWho 1
 * with the number and saves the number for next time.
 */
package com.tmall.wireless.hd.module.purchase;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class PhoneNextListener implements View.OnClickListener {
    final TMOrderDianziModel model;

    PhoneNextListener(TMOrderDianziModel model) {
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        if (model.validatePhone(model.phoneInput.getText().toString())) {
            Intent intent = new Intent();
            // No bless extras are set, so the caller's defaults apply: bless 1 and a null
            // blessWord.
            intent.putExtra("toWho", 1);
            intent.putExtra("receiveMobile", model.phoneInput
                    .getText().toString().trim());
            model.savePhoneNumber(model.phoneInput.getText().toString());
            model.activity.setResult(Activity.RESULT_OK, intent);
            model.activity.finish();
        }
    }
}
