package com.taobao.business.purchase.dataobject.apidataobject.shoppingbag;

import com.taobao.business.purchase.dataobject.apidataobject.detail.ChildInfo_ExtInfo;

/**
 * One line of an order: the item's title and SKU, its unit (sPrice), total (tPrice) and original
 * (oPrice) prices, the quantity and the most that may be bought.
 */
public class ItemCell {
	public String title;
	public String sku;
	public String sPrice;
	public String tPrice;
	public String oPrice;
	public String quantity;
	public String maxAmount;
	public String shopName;
	public ChildInfo_ExtInfo extInfo;
}
