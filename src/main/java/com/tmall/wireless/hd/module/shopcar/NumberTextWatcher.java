package com.tmall.wireless.hd.module.shopcar;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Keeps the line total of the quantity dialog in step with a typed quantity. Text set while the
 * dialog is closed is left alone, since the dialog writes its own total when it opens.
 */
class NumberTextWatcher implements TextWatcher {
	final TMBagModel model;

	NumberTextWatcher(TMBagModel model) {
		this.model = model;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (model.numberEdit.isShown() && s.length() > 0 && TextUtils.isDigitsOnly(s)) {
			model.updateNumberText(s.toString());
		}
	}
}
