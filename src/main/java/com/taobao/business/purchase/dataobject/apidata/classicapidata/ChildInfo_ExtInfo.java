/*
 * Holds a check code string and an array of dynamic-data entries. Each field has a key constant
 * whose value equals the field's name.
 */
package com.taobao.business.purchase.dataobject.apidata.classicapidata;

import com.taobao.business.purchase.dataobject.dynamicdata.IPurchaseDynamicData;

public class ChildInfo_ExtInfo {
	public static final String CHECKCODE = "checkCode";
	public static final String EXT = "ext";
	
	private String checkCode;
	private IPurchaseDynamicData[] ext;
	
	public String getCheckCode() {
		return checkCode;
	}
	public IPurchaseDynamicData[] getExt() {
		return ext;
	}
	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}
	/**
	 * Keeps the caller's array itself, not a copy, so later edits to it show through getExt.
	 */
	public void setExt(IPurchaseDynamicData[] ext) {
		this.ext = ext;
	}

}
