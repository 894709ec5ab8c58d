/*
 * Dynamic data entry of type "button" that carries one string value, read and set through
 * accessors.
 */
package com.taobao.business.purchase.dataobject.dynamicdata;

public class ButtonFormatData extends IPurchaseDynamicData {
	public static final String VALUE = "value";
	private String value;

	@Override
	public String getDataType() {
		return "button";
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
	
}
