/*
 * On a click, empties the check-code field and reloads the code image from the model's
 * checkCodeUrl, so a fresh code can be entered.
 */
package com.tmall.wireless.hd.module.purchase;

import android.view.View;
import android.widget.EditText;

import com.tmall.wireless.hd.widget.TMWebImageView;

class ClearCheckCodeListener implements View.OnClickListener {
    final TMOrderConfirmModel model;
    final EditText codeInput;
    final TMWebImageView codeImage;

    ClearCheckCodeListener(TMOrderConfirmModel model, EditText codeInput,
            TMWebImageView codeImage) {
        this.model = model;
        this.codeInput = codeInput;
        this.codeImage = codeImage;
    }

    @Override
    public void onClick(View v) {
        codeInput.setText("");
        // The URL is read from the model at click time, so it reflects any later change to
        // checkCodeUrl.
        codeImage.setImageUrl(model.checkCodeUrl);
    }

}
