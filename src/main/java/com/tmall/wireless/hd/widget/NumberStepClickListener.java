/*
 * Handles the minus and plus buttons beside the quantity field. Each changes the parsed number by
 * one, writes it back, moves the caret to the end, and lets the owner refresh the buttons. Text
 * that does not parse as an int throws NumberFormatException.
 */
package com.tmall.wireless.hd.widget;

import android.view.View;

import com.tmall.wireless.hd.R;

class NumberStepClickListener implements View.OnClickListener {
	final SkuInfoView owner;
	
	NumberStepClickListener(SkuInfoView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dec_num:
			// Only a non-empty field is decreased, and no lower bound is applied here: "1" becomes
			// "0".
			if (owner.quantityInput.length() >= 1) {
				int count = Integer.parseInt(owner.quantityInput.getText()
						.toString());
				String memoryData = String.valueOf(count - 1);
				owner.quantityInput.setText(memoryData);
				owner.quantityInput.setSelection(memoryData.length());
				owner.updateQuantityButtons();
			}
			break;
		case R.id.inc_num:
			int count = 0;
			// An empty field counts as 0, so plus turns it into "1". For example, "9" becomes "10"
			// with the caret at position 2.
			if (owner.quantityInput.length() > 0) {
				count = Integer.parseInt(owner.quantityInput.getText()
						.toString());
			} 
			count = count + 1;
			String memoryData = String.valueOf(count);
			owner.quantityInput.setText(memoryData);
			owner.quantityInput.setSelection(memoryData.length());
			owner.updateQuantityButtons();
			break;

		default:
			break;
		}
	}
}
