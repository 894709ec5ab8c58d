package com.taobao.business.purchase.dataobject.apidataobject.detail;

import com.taobao.business.purchase.dataobject.dynamicdata.IPurchaseDynamicData;

/**
 * The e-ticket fields of a virtual item's order form.
 */
public class ChildInfo_VirtualInfo {
	private IPurchaseDynamicData[] data;

	public void setData(IPurchaseDynamicData[] data) {
		this.data = data;
	}
}
