package com.taobao.business.purchase.dataobject.apidataobject.shoppingbag;

import com.taobao.business.purchase.dataobject.apidataobject.detail.ChildInfo_ExtInfo;

/**
 * A group of orders paid together, with its total price.
 */
public class TradeGroup {
	public String groupId;
	public String groupPrice;
	public String groupTitle;
	public ChildInfo_ExtInfo extInfo;
	public OrderGroup[] orderGroups;
}
