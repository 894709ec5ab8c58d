/*
 * Rejects empty input when the required flag is set.
 */
package com.taobao.business.purchase.dataobject.dynamicdata.validate;

import com.taobao.business.purchase.dataobject.dynamicdata.InputFormatData.Ivalidator;

public class RequiredValidator implements Ivalidator {

	public static final String REQUIRED = "required";
	public static final String REQUIRED_VALUE = "true";
	private String required;
	private String errString = null;

	public String getErrorString() {
		return errString;
	}

	public String getRequired() {
		return required;
	}

	@Override
	public String getValidatorType() {
		return "requiredValid";
	}

	@Override
	public boolean isValidate(String curString) {
		boolean isV = true;
		// Only "true", in any case, activates the check; any other flag, or null, lets everything
		// pass. Whitespace-only input counts as filled. errString is set on failure and never
		// cleared.
		if (REQUIRED_VALUE.equalsIgnoreCase(required)) {

			if (curString == null || curString.length() == 0) {
				isV = false;
				errString = "您好，该项不能为空";
			}
		}
		return isV;
	}

	public void setRequired(String required) {
		this.required = required;
	}

}
