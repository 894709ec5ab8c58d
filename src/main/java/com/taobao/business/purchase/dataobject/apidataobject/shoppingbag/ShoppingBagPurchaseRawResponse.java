/*
 * Wraps a ShoppingBagPurchaseRawData value as a BaseOutDo; the getData override returns it as
 * Object.
 */
package com.taobao.business.purchase.dataobject.apidataobject.shoppingbag;

import android.taobao.apirequest.BaseOutDo;

public class ShoppingBagPurchaseRawResponse extends BaseOutDo{
	private ShoppingBagPurchaseRawData data;

	/**
	 * Callers get an Object back and must cast it to ShoppingBagPurchaseRawData to read its
	 * fields.
	 */
	@Override
	public Object getData() {
		return data;
	}

	public void setData(ShoppingBagPurchaseRawData data) {
		this.data = data;
	}
}
