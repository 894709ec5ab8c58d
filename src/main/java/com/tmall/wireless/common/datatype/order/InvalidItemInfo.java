/*
 * Reads one item entry from a JSON object into six string fields, each falling back to "" when its
 * key is absent. A null object skips every read and leaves all six fields null, so callers can see
 * either null or "" for a missing value. The getters return the stored strings as read.
 */
package com.tmall.wireless.common.datatype.order;

import com.tmall.wireless.common.datatype.order2.ItemExtra;

import org.json.JSONObject;

/**
 * An item the order cannot include, and why: the quantity wanted, the stock left and the reason.
 */
public class InvalidItemInfo extends ItemExtra {
	private String image;
	private String title;
	private String shopTitle;
	private String count;
	private String quantity;
	private String desc;

	public InvalidItemInfo(JSONObject jsonObject) {
		if (null != jsonObject) {
			image = jsonObject.optString("image", "");
			title = jsonObject.optString("title", "");
			shopTitle = jsonObject.optString("shopTitle", "");
			// count and quantity stay as the strings the JSON gave, not parsed numbers, so a
			// caller that compares them must convert them first.
			count = jsonObject.optString("count", "");
			quantity = jsonObject.optString("quantity", "");
			desc = jsonObject.optString("desc", "");
		}
	}

	public String getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}

	public String getShopTitle() {
		return shopTitle;
	}

	public String getCount() {
		return count;
	}

	public String getQuantity() {
		return quantity;
	}

	public String getDesc() {
		return desc;
	}
}
