package com.taobao.business.purchase.dataobject.apidataobject.shoppingbag;

/**
 * The answer of the shopping-bag order build: iType "1" gives a ShoppingBagPurchaseData in
 * realData, any other type the single item's ItemQueryTradeInfo.
 */
public class ShoppingBagPurchaseRawData {
	public String iType;
	public Object realData;
}
