/*
 * Keeps an item's prices as strings exactly as received. CartItem parses them when computing
 * totals and overwrites them from related-group updates.
 */
package com.tmall.wireless.hd.datatype.cart;

import com.tmall.wireless.common.datatype.BaseDataObject;

import org.json.JSONObject;

/**
 * 价格区分
 * 
 */
public class PriceInfo extends BaseDataObject {
	private String originalPrice; // 原价
	private String unitPrice; // 当前价格
	private String descendPrice; // 优惠后价格
	private String tprice;

	public PriceInfo(JSONObject json) {
		super();
		// Null json leaves all four prices null, and missing keys become empty strings.
		// getUnitPrice counts an empty string as 0, but subtotal cannot parse it.
		if (json != null) {
			this.originalPrice = json.optString("originalPrice", "");
			this.unitPrice = json.optString("unitPrice", "");
			this.descendPrice = json.optString("descendPrice", "");
			this.tprice = json.optString("tprice", "");
		}
	}

	public String getUnitPrice() {
		return unitPrice;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getDescendPrice() {
		return descendPrice;
	}

	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}

	public void setDescendPrice(String descendPrice) {
		this.descendPrice = descendPrice;
	}

	public void setTprice(String tprice) {
		this.tprice = tprice;
	}
}
