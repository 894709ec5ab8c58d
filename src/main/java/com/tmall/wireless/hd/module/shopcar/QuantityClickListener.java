/*
 * Steps the quantity field by one. The subtract view decrements and every other view increments.
 * The new text replaces the field, the cursor moves to its end, and the model is told of the new
 * value.
 */
package com.tmall.wireless.hd.module.shopcar;

import android.view.View;

import com.tmall.wireless.hd.R;

class QuantityClickListener implements View.OnClickListener {
	final TMBagModel model;
	
	QuantityClickListener(TMBagModel model) {
		this.model=model;
	}
	
	@Override
	public void onClick(View v) {
		// Does nothing if the field does not hold an integer.
		int number;
		try {
			number = Integer.valueOf(model.numberEdit.getText().toString().trim());
		} catch (NumberFormatException e) {
			return;
		}
		if (v.getId() == R.id.textView_num_subtract) {
			// Values of 1 or below stay as they are, e.g. 1 stays 1 and 0 stays 0.
			if (number > 1) {
				--number;
			}
		} else {
			++number;
		}
		String text = String.valueOf(number);
		model.numberEdit.setText(text);
		model.numberEdit.setSelection(text.length());
		model.updateNumberText(text);
	}

}
