package com.taobao.business.purchase.dataobject.apidataobject.shoppingbag;

import com.taobao.business.purchase.dataobject.apidataobject.detail.ChildInfo_ExtInfo;

/**
 * One order (one shop) of a trade group with its lines and its form fields.
 */
public class OrderGroup {
	public String orderId;
	public String insureType;
	public ChildInfo_ExtInfo extInfo;
	public ItemCell[] itemCells;
}
