/*
 * Pairs a rating attribute key with its value and serializes the two as a JSON object.
 */
package com.tmall.wireless.common.datatype.rate;

import com.tmall.wireless.common.datatype.BaseDataObject;

import org.json.JSONException;
import org.json.JSONObject;

public class AttrValue extends BaseDataObject {
	private int attrValue;
	private int key;

	/**
	 * Takes the value first and the key second, the reverse of the order in which toJson writes
	 * them.
	 */
	public AttrValue(int value, int key) {
		this.attrValue = value;
		this.key = key;
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("key", key);
			json.put("attrValue", attrValue);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
