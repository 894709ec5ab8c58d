/*
 * Validator meant to check that two entries are equal, storing an equalTo value read from JSON.
 */
package com.taobao.business.purchase.dataobject.dynamicdata.validate;

import com.taobao.business.purchase.dataobject.dynamicdata.InputFormatData.Ivalidator;

public class CompareValidator implements Ivalidator {

	public static final String EQUALITO = "equalTo";	//目标

	private String equalTo;

	public String getEqualTo() {
		return equalTo;
	}

	@Override
	public String getErrorString() {
		return "内容输入不一致";
	}

	@Override
	public String getValidatorType() {
		return "compareValid";
	}

	/**
	 * The actual check: exact, case-sensitive equality. A null toString throws
	 * NullPointerException.
	 */
	public boolean isValidate(String curString, String toString) {
		boolean isV = toString.equals(curString);
		return isV;
	}

	public void setEqualTo(String equalTo) {
		this.equalTo = equalTo;
	}


	/**
	 * The one-argument form always passes, so equality is enforced only through the two-argument
	 * method.
	 */
	@Override
	public boolean isValidate(String value) {
		return true;
	}
}
