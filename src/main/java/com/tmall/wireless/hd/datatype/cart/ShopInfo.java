/*
 * Holds a shop's seller id and name as strings. CartGroupList groups adjacent items by comparing
 * this name ignoring case.
 */
package com.tmall.wireless.hd.datatype.cart;

import com.tmall.wireless.common.datatype.BaseDataObject;

import org.json.JSONObject;

/**
 * 店铺数据
 * 
 */
public class ShopInfo extends BaseDataObject {
	private String sellerId;// 店铺编号
	private String shopName;// 店铺名

	public ShopInfo(JSONObject json) {
		super();
		// Null json leaves both fields null, and missing keys give empty strings.
		if (json != null) {
			this.sellerId = json.optString("sellerId", "");
			this.shopName = json.optString("shopName", "");
		}
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
}
