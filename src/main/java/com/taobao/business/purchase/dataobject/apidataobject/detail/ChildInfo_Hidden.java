/*
 * Holds item, SKU, quantity, insurance and outside order identifiers plus a free string map, all
 * as plain strings set and read through accessors. Each constant holds the same text as its
 * matching field name, so code building or reading keyed data can use one spelling.
 */
package com.taobao.business.purchase.dataobject.apidataobject.detail;

import java.util.Map;

public class ChildInfo_Hidden {
	public static final String INSUREDATA = "insureData";
	public static final String ITEMID = "itemId";
	public static final String OUTORDERID = "outOrderId";
	public static final String QUANTITY = "quantity";
	public static final String SKUID = "skuId";

	/**
	 * Unlike the other five fields, this map has no matching constant; setHidden stores the given
	 * map reference as is.
	 */
	private Map<String, String> hidden;
	private String insureData;
	private String itemId;
	private String outOrderId;
	/**
	 * Kept as text and never parsed here, so an empty or non-numeric value passes through
	 * unchanged.
	 */
	private String quantity;
	private String skuId;

	public Map<String, String> getHidden() {
		return hidden;
	}

	public String getInsureData() {
		return insureData;
	}

	public String getItemId() {
		return itemId;
	}

	public String getOutOrderId() {
		return outOrderId;
	}

	public String getQuantity() {
		return quantity;
	}

	public String getSkuId() {
		return skuId;
	}

	public void setHidden(Map<String, String> hidden) {
		this.hidden = hidden;
	}

	public void setInsureData(String insureData) {
		this.insureData = insureData;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setOutOrderId(String outOrderId) {
		this.outOrderId = outOrderId;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}

}
