/*
 * Enforces a non-empty value when configured as required, keeping the failure message in a field
 * for getErrorString.
 */
package com.taobao.business.purchase.dataobject.dynamicdata.validator;

import com.taobao.business.purchase.dataobject.dynamicdata.InputFormatData.Ivalidator;

public class RequiredValidator implements Ivalidator{

	/**
	 * 配置key
	 */
	public static final String REQUIRED = "required";

	/**
	 * 配置Value
	 */
	public static final String REQUIRED_VALUE = "true";

	/**
	 * 参数，一般为true
	 */
	private String required;
	private String errString = null;

	@Override
	public String getErrorString() {
		return errString;
	}

	public String getRequired() {
		return required;
	}
	public void setRequired(String required) {
		this.required = required;
	}


	@Override
	public String getValidatorType() {
		return "requiredValid";
	}

	/**
	 * required must not be null, and only "true" in any letter case turns the check on, so any
	 * other setting lets everything pass. When on, null and "" fail and set errString, which later
	 * successes leave unchanged.
	 */
	@Override
	public boolean isValidate(String value) {


		if (required.equalsIgnoreCase(REQUIRED_VALUE)) {
			if (value != null && value.length() != 0) {
				return true;
			} else {
				errString = "您好，该项不能为空";
				return false;
			}
		}

		return true;
	}

}
