/*
 * Splits one cart order's level data into two parts. The display part holds the total price and
 * promotion description as public fields. The hidden part holds seq, post and a dynamic map behind
 * accessors. The outer class keeps one of each through getters and setters, and both start null.
 */
package com.taobao.business.purchase.dataobject.apidataobject.cart;

import java.util.Map;

public class CartOrderLevelPart {
	
	
	public static final String CART_ORDER_HIDDENDATA = "cartOrderHiddenData";
	
	public static final String CART_ORDER_DISPLAYPART = "cartOrderDisplayPart";
	
	private CartOrderDisplayPart cartOrderDisplayPart;
	
	private CartOrderHiddenData cartOrderHiddenData;

	public CartOrderDisplayPart getCartOrderDisplayPart() {
		return cartOrderDisplayPart;
	}

	public CartOrderHiddenData getCartOrderHiddenData() {
		return cartOrderHiddenData;
	}

	public void setCartOrderDisplayPart(CartOrderDisplayPart cartOrderDisplayPart) {
		this.cartOrderDisplayPart = cartOrderDisplayPart;
	}

	public void setCartOrderHiddenData(CartOrderHiddenData cartOrderHiddenData) {
		this.cartOrderHiddenData = cartOrderHiddenData;
	}
	
	public static class CartOrderDisplayPart {
		
		public static final String ORDER_TOTAL_PRICE = "orderTotalPrice";
		
		public static final String ORDER_PROM_DESC = "orderPromDesc";

		public String orderTotalPrice;
		
		public String orderPromDesc;
		
	}

	public static class CartOrderHiddenData {
		
		public static final String SEQ = "seq";

		public static final String POST = "post";
		
		private String seq;

		private String post;
		
		/**
		 * Unlike seq and post, this map has no key constant. The setter keeps the caller's map
		 * itself, so later changes to that map show through getDynamicHidden.
		 */
		private Map<String,String> dynamicHidden;

		public Map<String, String> getDynamicHidden() {
			return dynamicHidden;
		}

		public String getPost() {
			return post;
		}

		public String getSeq() {
			return seq;
		}

		public void setDynamicHidden(Map<String, String> dynamicHidden) {
			this.dynamicHidden = dynamicHidden;
		}

		public void setPost(String post) {
			this.post = post;
		}

		public void setSeq(String seq) {
			this.seq = seq;
		}
		
	}

}
