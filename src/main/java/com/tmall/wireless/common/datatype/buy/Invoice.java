/*
 * Reads a shop's invoice offer once and keeps the buyer's title and type, which the setters
 * overwrite as the buyer edits them.
 */
package com.tmall.wireless.common.datatype.buy;

import com.tmall.wireless.common.datatype.BaseDataObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The invoice a shop offers: wanted when selected, with the title and the type the buyer picks.
 */
public class Invoice extends BaseDataObject {
	private boolean available;
	private String title;
	private String type;
	private ArrayList<String> types = new ArrayList<String>();

	public Invoice(JSONObject jsonObject) {
		// A null object leaves available false, title and type null and types empty; with an
		// object, absent keys give false and "".
		if (null != jsonObject) {
			available = jsonObject.optBoolean("available", false);
			title = jsonObject.optString("title", "");
			type = jsonObject.optString("type", "");
			JSONArray array = jsonObject.optJSONArray("types");
			for (int i = 0; null != array && i < array.length(); i++) {
				// optString(i) gives the text form of a non-string entry.
				types.add(array.optString(i));
			}
		}
	}

	public boolean isAvailable() {
		return available;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public ArrayList<String> getTypes() {
		return types;
	}
}
