/*
 * Holds a check code string and an array of dynamic data entries; the string constants hold the
 * same text as the field names.
 */
package com.taobao.business.purchase.dataobject.apidataobject.detail;

import com.taobao.business.purchase.dataobject.dynamicdata.IPurchaseDynamicData;

public class ChildInfo_ExtInfo {
	public static final String CHECKCODE = "checkCode";
	public static final String EXT = "ext";
	private String checkCode;
	/**
	 * Starts null until setExt is called, and the getter returns this same array reference, so
	 * callers share its contents.
	 */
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

	public void setExt(IPurchaseDynamicData[] ext) {
		this.ext = ext;
	}

}
