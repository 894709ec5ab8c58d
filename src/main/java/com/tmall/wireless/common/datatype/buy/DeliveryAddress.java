package com.tmall.wireless.common.datatype.buy;

import com.tmall.wireless.common.datatype.BaseDataObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One of the buyer's addresses in the order result; the selected one is where the order goes.
 */
public class DeliveryAddress extends BaseDataObject {
	private String fullName;

	public DeliveryAddress(JSONObject jsonObject) {
		if (null != jsonObject) {
			fullName = jsonObject.optString("fullName", "");
			setSelected(jsonObject.optBoolean("selected", false));
		}
	}

	public static ArrayList<DeliveryAddress> parseList(JSONArray jsonArray) {
		ArrayList<DeliveryAddress> addresses = new ArrayList<DeliveryAddress>();
		for (int i = 0; null != jsonArray && i < jsonArray.length(); i++) {
			addresses.add(new DeliveryAddress(jsonArray.optJSONObject(i)));
		}
		return addresses;
	}

	public String getFullName() {
		return fullName;
	}
}
