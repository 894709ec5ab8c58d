/*
 * Reads one item service with its selected flag; OrderItem.getSelectedServiceIds joins the ids of
 * the selected ones into a comma list.
 */
package com.tmall.wireless.common.datatype.buy;

import com.tmall.wireless.common.datatype.BaseDataObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A service bought with an item (installation, for example); price in cents for one item.
 */
public class ServiceItem extends BaseDataObject {
	private String id;
	private String name;
	private long price;

	public ServiceItem(JSONObject jsonObject) {
		if (null != jsonObject) {
			// Unlike name, an absent id stays null rather than "".
			id = jsonObject.optString("id", null);
			name = jsonObject.optString("name", "");
			price = jsonObject.optLong("price", 0);
			setSelected(jsonObject.optBoolean("selected", false));
		}
	}

	/**
	 * A null array gives an empty list; a non-object entry gives a service with null id and name
	 * and price 0.
	 */
	public static ArrayList<ServiceItem> parseList(JSONArray jsonArray) {
		ArrayList<ServiceItem> list = new ArrayList<ServiceItem>();
		for (int i = 0; null != jsonArray && i < jsonArray.length(); i++) {
			list.add(new ServiceItem(jsonArray.optJSONObject(i)));
		}
		return list;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public long getPrice() {
		return price;
	}
}
