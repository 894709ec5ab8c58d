package com.tmall.wireless.hd.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the typed quantity within stock and limit, and the steppers and total price in step
 * with it.
 */
class QuantityTextWatcher implements TextWatcher {
	final SkuInfoView owner;

	QuantityTextWatcher(SkuInfoView owner) {
		this.owner = owner;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * A clamp rewrites the text and comes back here once more with a value in range.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		owner.clampQuantity();
		owner.updateQuantityButtons();
		owner.updatePriceText(owner.unitPrice);
	}
}
