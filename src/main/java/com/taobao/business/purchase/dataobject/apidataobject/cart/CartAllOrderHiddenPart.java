package com.taobao.business.purchase.dataobject.apidataobject.cart;

/**
 * What the cart confirmation keeps for all its orders but does not show: the buyer's points.
 */
public class CartAllOrderHiddenPart {
	private String tmallPoint;

	public void setTmallPoint(String tmallPoint) {
		this.tmallPoint = tmallPoint;
	}
}
