/*
 * Collects the unbuyable items of one invalid group as InvalidItemInfo entries and hands them out
 * through the ItemExtraMap getExtras method.
 */
package com.tmall.wireless.common.datatype.buy;

import com.tmall.wireless.common.datatype.order.InvalidItemInfo;
import com.tmall.wireless.common.datatype.order2.ItemExtra;
import com.tmall.wireless.common.datatype.order2.ItemExtraMap;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Items of an order that cannot be bought, keyed by their position in the group.
 */
public class InvalidGroup2 extends ItemExtraMap {
	/**
	 * LinkedHashMap keeps insertion order, so iterating getExtras gives the items in JSON order
	 * under keys "0", "1", "2"; a null object or missing "items" leaves the map empty.
	 */
	private HashMap<String, ItemExtra> items = new LinkedHashMap<String, ItemExtra>();

	public InvalidGroup2(JSONObject jsonObject) {
		JSONArray array = null != jsonObject ? jsonObject.optJSONArray("items") : null;
		for (int i = 0; null != array && i < array.length(); i++) {
			items.put(String.valueOf(i), new InvalidItemInfo(array.optJSONObject(i)));
		}
	}

	@Override
	public HashMap<String, ItemExtra> getExtras() {
		return items;
	}
}
