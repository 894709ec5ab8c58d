package com.taobao.business.purchase.dataobject.apidataobject.shoppingbag;

import com.taobao.business.delivery.dataobject.DeliveryInfo;
import com.taobao.business.purchase.dataobject.apidataobject.detail.ChildInfo_ExtInfo;
import com.taobao.business.purchase.dataobject.apidataobject.detail.ChildInfo_PayInfo;

import java.util.Map;

/**
 * An order built from the shopping bag: the address, the orders by trade group, the lines that can
 * not be bought, the form fields of the whole order and the values to send back unchanged
 * (tradeHidden) when the order is created.
 */
public class ShoppingBagPurchaseData {
	public String checkCodeUrl;
	public Map<String, String> tradeHidden;
	public DeliveryInfo address;
	public InvalidGroup[] invalidGroup;
	public ChildInfo_ExtInfo extInfo;
	public ChildInfo_PayInfo payInfo;
	public TradeGroup[] tradeGroupArrays;
}
