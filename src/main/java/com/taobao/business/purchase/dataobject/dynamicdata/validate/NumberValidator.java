/*
 * Checks that the number of characters in the input lies between minNumber and maxNumber, both
 * read as strings from JSON.
 */
package com.taobao.business.purchase.dataobject.dynamicdata.validate;

import com.taobao.business.purchase.dataobject.dynamicdata.InputFormatData.Ivalidator;

public class NumberValidator implements Ivalidator {

	public static final String MAXNUMBER = "maxNumber";
	public static final String MINNUMBER = "minNumber";
	private String maxNumber;
	private String minNumber;
	/**
	 * Set on failure only, so it keeps the last message even after a later pass.
	 */
	private String errString = null;

	public String getErrorString() {
		return errString;
	}

	public String getMaxNumber() {
		return maxNumber;
	}

	public String getMinNumber() {
		return minNumber;
	}

	@Override
	public String getValidatorType() {
		return "numberValid";
	}

	@Override
	public boolean isValidate(String curString) {

		boolean isV = true;
		// Bounds are inclusive character counts, not numeric values: with min "2" and max "4",
		// "12345" fails and "999" passes. Both bounds must parse as ints, or NumberFormatException
		// escapes.
		if (curString == null || curString.length() < Integer.parseInt(minNumber) 
				|| curString.length() > Integer.parseInt(maxNumber)) {
			isV = false;
			errString = String.format("您好，输入的数字个数请控制在%s到%s个以内",	minNumber, maxNumber);
		}

		return isV;
	}

	public void setMaxNumber(String maxNumber) {
		this.maxNumber = maxNumber;
	}

	public void setMinNumber(String minNumber) {
		this.minNumber = minNumber;
	}
}
