/*
 * Rejects input that is null or longer than a configured maximum character count. On failure it
 * stores a message naming that maximum, which the caller reads afterwards through getErrorString.
 */
package com.taobao.business.purchase.dataobject.dynamicdata.validator;

import com.taobao.business.purchase.dataobject.dynamicdata.InputFormatData.Ivalidator;

public class LengthValidator implements Ivalidator{
	/**
	 * 配置key
	 */
	public static final String MAXLENGTH = "maxLength";

	/**
	 * 参数，整形的字符串
	 */
	private String maxLength;
	private String errorString = null;

	@Override
	public String getErrorString() {
		return errorString;
	}
	public String getMaxLength() {
		return maxLength;
	}
	public void setMaxLength(String maxLength) {
		this.maxLength = maxLength;
	}
	@Override
	public String getValidatorType() {

		return "lengthValid";
	}
	/**
	 * maxLength must parse as an int or parseInt throws; with "10", an 11-character value fails
	 * while "" passes. errorString is written only on failure, so it keeps the last failure
	 * message.
	 */
	@Override
	public boolean isValidate(String value) {
		if(value == null||value.length() > Integer.parseInt(maxLength)){
			errorString = String.format("对不起，输入字符长度必须控制在%s个以内", maxLength);
			return false;
		}
		return true;
	}

}
