/*
 * Assembles one cart order from a CartConfig, an order-level part, a post part and an array of
 * item manifest parts. Each part has a key constant and a plain getter and setter, and all start
 * null.
 */
package com.taobao.business.purchase.dataobject.apidataobject.cart;

public class CartOrderManifestPart {
	
	public static final String CARTCONFIG = "cartConfig";
	
	public static final String CART_ORDER_LEVEL_PART = "cartOrderLevelPart";
	
	public static final String CART_ORDER_POST_PART = "cartOrderPostPart";
	
	public static final String CART_ITEM_MANIFEST_PARTLIST = "cartItemManifestPartList";
	
	private CartConfig cartconfig;
	
	private CartOrderLevelPart cartOrderLevelPart;
	private CartOrderPostPart cartOrderPostPart;
	
	/**
	 * The setter stores the given array, not a copy, and nothing here checks it for null or empty;
	 * an order with no items yields whatever the caller passed.
	 */
	private CartItemManifestPart[] cartItemManifestPartList;

	public CartItemManifestPart[] getCartItemManifestPartList() {
		return cartItemManifestPartList;
	}

	public CartOrderLevelPart getCartOrderLevelPart() {
		return cartOrderLevelPart;
	}

	public CartOrderPostPart getCartOrderPostPart() {
		return cartOrderPostPart;
	}

	public CartConfig getCartconfig() {
		return cartconfig;
	}

	public void setCartItemManifestPartList(
           CartItemManifestPart[] cartItemManifestPartList) {
		this.cartItemManifestPartList = cartItemManifestPartList;
	}

	public void setCartOrderLevelPart(CartOrderLevelPart cartOrderLevelPart) {
		this.cartOrderLevelPart = cartOrderLevelPart;
	}

	public void setCartOrderPostPart(CartOrderPostPart cartOrderPostPart) {
		this.cartOrderPostPart = cartOrderPostPart;
	}

	public void setCartconfig(CartConfig cartconfig) {
		this.cartconfig = cartconfig;
	}
	

}
