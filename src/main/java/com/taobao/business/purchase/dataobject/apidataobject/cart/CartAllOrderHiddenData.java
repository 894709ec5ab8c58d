/*
 * Holds two strings for a whole cart order, the cart ids as one string and an order info string,
 * each with a key constant naming its field.
 */
package com.taobao.business.purchase.dataobject.apidataobject.cart;

public class CartAllOrderHiddenData {

	public static final String CARTIDS = "cartIds";
	
	
	public static final String ORDER_INFO_STRING = "orderInfoString";

	public static final String ATTIBUTES = "attributes";
	
	private String cartIds;
	
	
	private String orderInfoString;

	public String getCartIds() {
		return cartIds;
	}

	public String getOrderInfoString() {
		return orderInfoString;
	}

	public void setCartIds(String cartIds) {
		this.cartIds = cartIds;
	}

	public void setOrderInfoString(String orderInfoString) {
		this.orderInfoString = orderInfoString;
	}
	
	
	
}
