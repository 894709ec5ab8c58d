package com.taobao.business.purchase.dataobject.apidataobject.detail;

import com.taobao.business.purchase.dataobject.dynamicdata.IPurchaseDynamicData;

/**
 * The pay options of the order form (help pay, for example).
 */
public class ChildInfo_PayInfo {
	private IPurchaseDynamicData[] data;

	public IPurchaseDynamicData[] getData() {
		return data;
	}

	public void setData(IPurchaseDynamicData[] data) {
		this.data = data;
	}
}
