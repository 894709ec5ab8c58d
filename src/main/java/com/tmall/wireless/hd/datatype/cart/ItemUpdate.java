/*
 * Parses the update of one item: the cart id comes from the nested "itemHiddenPart" object and
 * four price strings come from the nested "price" object. parseUpdates builds one update for each
 * array element, in array order.
 */
package com.tmall.wireless.hd.datatype.cart;

import com.tmall.wireless.common.datatype.BaseDataObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 关联组中商品的更新：与购物车列表中的商品同形，只读取购物车编号和价格区分。
 */
public class ItemUpdate extends BaseDataObject {
	private String cartId;
	private String originalPrice;
	private String unitPrice;
	private String descendPrice;
	private String tprice;

	/**
	 * Missing keys become "", as in ItemHiddenPart and PriceInfo.
	 */
	public ItemUpdate(JSONObject json) {
		// json must be non-null, because the next line dereferences it.
		super();
		// optJSONObject gives null when the key is absent or its value is not an object.
		JSONObject hidden = json.optJSONObject("itemHiddenPart");
		JSONObject price = json.optJSONObject("price");
		this.cartId = hidden == null ? "" : hidden.optString("cartId", "");
		if (price == null) {
			// An empty object stands in for a missing price, so all four reads below fall back to
			// "" without null checks.
			price = new JSONObject();
		}
		this.originalPrice = price.optString("originalPrice", "");
		this.unitPrice = price.optString("unitPrice", "");
		this.descendPrice = price.optString("descendPrice", "");
		this.tprice = price.optString("tprice", "");
	}

	/**
	 * Returns null for a null or empty array, as ItemGroup.parseGroups does.
	 */
	public static ArrayList<ItemUpdate> parseUpdates(JSONArray json) {
		// An empty array gives null, not an empty list: [] gives null, while [{}] gives one update
		// whose fields are all "".
		ArrayList<ItemUpdate> updates = null;
		if (json != null && json.length() > 0) {
			updates = new ArrayList<ItemUpdate>();
			for (int index = 0; index < json.length(); index++) {
				updates.add(new ItemUpdate(json.optJSONObject(index)));
			}
		}
		return updates;
	}

	public String getCartId() {
		return cartId;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public String getUnitPrice() {
		return unitPrice;
	}

	public String getDescendPrice() {
		return descendPrice;
	}

	public String getTprice() {
		return tprice;
	}
}
