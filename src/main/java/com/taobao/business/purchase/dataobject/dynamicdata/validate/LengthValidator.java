/*
 * Fails input longer than a maxLength read from JSON, and builds an error message on failure.
 */
package com.taobao.business.purchase.dataobject.dynamicdata.validate;

import com.taobao.business.purchase.dataobject.dynamicdata.InputFormatData.Ivalidator;

public class LengthValidator implements Ivalidator {

	public static final String MAXLENGTH = "maxLength";
	private String maxLength;
	/**
	 * Null until the first failure, and not cleared by later passes.
	 */
	private String errorString = null;
	public String getErrorString() {
		return errorString;
	}

	public String getMaxLength() {
		return maxLength;
	}

	@Override
	public String getValidatorType() {
		return "lengthValid";
	}

	@Override
	public boolean isValidate(String curString) {

		boolean isV = true;
		// Null input fails. maxLength must parse as an int, or NumberFormatException escapes. With
		// maxLength "5", "abcdef" (6 chars) fails.
		if (curString == null
				|| curString.length() > Integer.parseInt(maxLength)) {
			isV = false;
			errorString = String.format("对不起，输入字符长度必须控制在%s个以内",
					maxLength);
		}

		return isV;
	}

	public void setMaxLength(String maxLength) {
		this.maxLength = maxLength;
	}
}
