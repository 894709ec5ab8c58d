/*
 * Groups one cart item's data into three nested parts: hidden identifiers (cart id, item id, SKU
 * id, old price), a hidden string map, and display values (SKU info, quantity, picture, title,
 * promotional price). The outer class reaches each part through getters and setters. The nested
 * classes expose public fields directly, so callers read and write them without accessors. Most
 * key constants carry their field's name. All three parts start null.
 */
package com.taobao.business.purchase.dataobject.apidataobject.cart;

import java.util.Map;

public class CartItemManifestPart {
	
	public static final String CART_ITEM_HIDDENPART = "cartItemHiddenPart";
	public static final String CART_ITEM_HIDDENDATA = "cartItemHiddenData";
	public static final String CART_ITEM_DISPLAYPART = "cartItemDisplayPart";
	
	private CartItemHiddenPart cartItemHiddenPart;
	
	private CartItemHiddenData cartItemHiddenData;
	
	private CartItemDisplayPart cartItemDisplayPart;

	public CartItemDisplayPart getCartItemDisplayPart() {
		return cartItemDisplayPart;
	}

	public CartItemHiddenData getCartItemHiddenData() {
		return cartItemHiddenData;
	}

	public CartItemHiddenPart getCartItemHiddenPart() {
		return cartItemHiddenPart;
	}

	public void setCartItemDisplayPart(CartItemDisplayPart cartItemDisplayPart) {
		this.cartItemDisplayPart = cartItemDisplayPart;
	}

	public void setCartItemHiddenData(CartItemHiddenData cartItemHiddenData) {
		this.cartItemHiddenData = cartItemHiddenData;
	}

	public void setCartItemHiddenPart(CartItemHiddenPart cartItemHiddenPart) {
		this.cartItemHiddenPart = cartItemHiddenPart;
	}

	public static class CartItemDisplayPart {
		
		
		public static final String SKUINFO = "skuInfo";
		
		public static final String QUANTITY = "quantity";
		
		public static final String PIC = "pic";
		
		public static final String TITLE = "title";
		
		
		public static final String PROMPRICE = "promPrice";
		
		public String skuInfo;
		
		public String quantity;
		
		public String pic;
		
		public String title;
		
		public String promPrice;
		
	}

	public static class CartItemHiddenData {
		
		public static final String ATTUBUTES = "attributes";
		
		/**
		 * The map is a public field with no default, so it stays null until a caller assigns one;
		 * readers must check it before looking up keys.
		 */
		public Map <String,String> dataMap;
	}

	public static class CartItemHiddenPart {
		
		public static final String CARTID = "cartId";
		
		public static final String ITEMID = "itemId";
		
		public static final String SKUID = "skuId";
		
		public static final String OLDPRICE = "oldPrice";
		
		public String cartId;
		
		public String itemId;
		
		public String skuId;
		
		/**
		 * oldPrice is text, like the display promPrice, so no comparison between them happens in
		 * this class.
		 */
		public String oldPrice;

	}

}
