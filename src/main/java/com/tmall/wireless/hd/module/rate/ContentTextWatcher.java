package com.tmall.wireless.hd.module.rate;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the item rate model's text as the user types: the count of characters left and the save
 * button follow it.
 */
class ContentTextWatcher implements TextWatcher {

    final TMItemRateModel model;

    ContentTextWatcher(TMItemRateModel model) {
        this.model = model;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        model.content = s.toString();
        model.tipsView.setText(String.format(model.countTips, Integer.valueOf(500 - model.content.length())));
        model.updateSaveButton();
    }
}
