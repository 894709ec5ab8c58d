/*
 * Holds the item fields shown to the user as strings, read from the itemDisplayPart JSON object or
 * set one by one when a database row is read.
 */
package com.tmall.wireless.hd.datatype.cart;

import com.tmall.wireless.common.datatype.BaseDataObject;

import org.json.JSONObject;

/**
 * 商品属性
 * 
 */
public class ItemDisplayPart extends BaseDataObject {
	private String title;// 商品名称
	private String pic;// 商品图片
	private String quantity;// 商品数量
	private String skuInfo;// 商品规格

	public ItemDisplayPart(JSONObject json) {
		super();
		// Null json leaves every field null, and missing keys become empty strings. CartItem
		// parses quantity as a number, so an empty quantity makes its price methods throw.
		if (json != null) {
			this.title = json.optString("title", "");
			this.pic = json.optString("pic", "");
			this.quantity = json.optString("quantity", "");
			this.skuInfo = json.optString("skuInfo", "");
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getSkuInfo() {
		return skuInfo;
	}

	public void setSkuInfo(String skuInfo) {
		this.skuInfo = skuInfo;
	}
}
