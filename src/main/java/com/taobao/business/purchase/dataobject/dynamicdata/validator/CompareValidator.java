/*
 * Holds the key of another input whose value this input must equal. The one-argument check always
 * passes, so the real comparison is the two-argument isValidate, where the caller supplies the
 * other input's value.
 */
package com.taobao.business.purchase.dataobject.dynamicdata.validator;

import com.taobao.business.purchase.dataobject.dynamicdata.InputFormatData.Ivalidator;

public class CompareValidator implements Ivalidator {

	/**
	 * 配置key
	 */
	public static final String EQUALITO = "equalTo";

	/**
	 * 与某个特定的key的值相同
	 */
	private String equalTo;

	public String getEqualTo() {
		return equalTo;
	}
	public void setEqualTo(String equalTo) {
		this.equalTo = equalTo;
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
	 * Passes only on exact, case-sensitive equality. equalToString must not be null, while a null
	 * value simply fails.
	 */
	public boolean isValidate(String value,String equalToString){

		if(equalToString.equals(value)){
			return true;
		}
		return false;
	}

	@Override
	public boolean isValidate(String value) {
		// 需要对比的值，单参数校验总是通过
		return true;
	}
}
