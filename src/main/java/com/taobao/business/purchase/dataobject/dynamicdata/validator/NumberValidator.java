/*
 * Checks that an input's character count lies between two configured bounds, inclusive. It counts
 * characters and does not look at whether they are digits or at their numeric value. The failure
 * message naming both bounds is stored for later reading through getErrorString.
 */
package com.taobao.business.purchase.dataobject.dynamicdata.validator;

import com.taobao.business.purchase.dataobject.dynamicdata.InputFormatData.Ivalidator;

public class NumberValidator implements Ivalidator{

	public static final String MINNUMBER = "minNumber";
	public static final String MAXNUMBER = "maxNumber";

	private String minNumber;
	private String maxNumber;

	private String errString = null;

	@Override
	public String getErrorString() {
		return errString;
	}

	/**
	 * Both bounds must be set to integer strings, or parseInt throws; with minNumber "3" and
	 * maxNumber "5", "1234" passes while "12" and null fail.
	 */
	public boolean isValidate(String errInputString){
		if(errInputString==null||errInputString.length()<Integer.parseInt(minNumber)||errInputString.length()>Integer.parseInt(maxNumber)){
			errString = String.format("您好，输入的数字个数请控制在%s到%s个以内",minNumber,maxNumber);
			return false;
		}
		return true;
	}

	@Override
	public String getValidatorType() {
		return "numberValid";
	}

	public String getMinNumber() {
		return minNumber;
	}

	public void setMinNumber(String minNumber) {
		this.minNumber = minNumber;
	}

	public String getMaxNumber() {
		return maxNumber;
	}

	public void setMaxNumber(String maxNumber) {
		this.maxNumber = maxNumber;
	}

}
