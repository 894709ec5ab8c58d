/*
 * Parses one rating dimension, its display name, score and key, defaulting to an empty string and
 * zeros.
 */
package com.tmall.wireless.common.datatype.rate;

import com.tmall.wireless.common.datatype.BaseDataObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DsrItem extends BaseDataObject {
	private String attrName;
	private int attrValue;
	private int key;
	
	public  DsrItem(JSONObject json) {
		if (null != json) {
			attrName = json.optString("attrName", "");
			attrValue = json.optInt("attrValue", 0);
			key = json.optInt("key", 0);
		}
	}
	
	/**
	 * Returns null only for a null array; an empty array gives an empty list, and non-object
	 * entries still add an item with default fields.
	 */
	public static ArrayList<DsrItem> parseList(JSONArray jsonArray) {
		ArrayList<DsrItem> items = null;
		if (null != jsonArray) {
			items = new ArrayList<DsrItem>();
			for (int i = 0; i < jsonArray.length(); i++) {
				DsrItem item = new DsrItem(jsonArray.optJSONObject(i));
				if (null != item) {
					items.add(item);
				}
			}
		}
		return items;
	}
	
	public String getAttrName() {
		return attrName;
	}

	public int getKey() {
		return key;
	}
}
