package com.taobao.business.purchase.dataobject.apidataobject.detail;

import com.taobao.business.purchase.dataobject.dynamicdata.IPurchaseDynamicData;

/**
 * The promotions of the order form, points among them.
 */
public class ChildInfo_PromInfo {
	private IPurchaseDynamicData[] data;

	public IPurchaseDynamicData[] getData() {
		return data;
	}

	public void setData(IPurchaseDynamicData[] data) {
		this.data = data;
	}
}
