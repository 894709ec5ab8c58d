/*
 * Holds an item's cart id, item id, sku id and maximum quantity as strings. The ids are what
 * CartGroupList matches items on.
 */
package com.tmall.wireless.hd.datatype.cart;

import com.tmall.wireless.common.datatype.BaseDataObject;

import org.json.JSONObject;

/**
 * 商品隐藏属性
 * 
 */
public class ItemHiddenPart extends BaseDataObject {

	private String cartId;// 购物车编号
	private String itemId;// 商品编号
	private String skuId;// 规格编号
	private String maxQuantity;// 最大数量

	public ItemHiddenPart(JSONObject json) {
		super();
		if (json != null) {
			// cartId can only come from JSON because there is no setter, so items read from the
			// database keep it null.
			this.cartId = json.optString("cartId", "");
			this.itemId = json.optString("itemId", "");
			this.skuId = json.optString("skuId", "");
			this.maxQuantity = json.optString("maxQuantity", "");
		}
	}

	public String getCartId() {
		return cartId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getItemId() {
		return itemId;
	}

	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}

	public String getSkuId() {
		return skuId;
	}

	public void setMaxQuantity(String maxQuantity) {
		this.maxQuantity = maxQuantity;
	}

	public String getMaxQuantity() {
		return this.maxQuantity;
	}
}
