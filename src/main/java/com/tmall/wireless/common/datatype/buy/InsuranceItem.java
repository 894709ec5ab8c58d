package com.tmall.wireless.common.datatype.buy;

import com.tmall.wireless.common.datatype.BaseDataObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An insurance offered with a shop's items. sourceType 2 is given by the seller and cannot be
 * changed; 1, 3 and 4 are for the buyer to pick.
 */
public class InsuranceItem extends BaseDataObject {
	private String id;
	private String name;
	private String title;
	private int sourceType;

	public InsuranceItem(JSONObject jsonObject) {
		if (null != jsonObject) {
			id = jsonObject.optString("id", "");
			name = jsonObject.optString("name", "");
			title = jsonObject.optString("title", "");
			sourceType = jsonObject.optInt("sourceType", 0);
		}
	}

	public static ArrayList<InsuranceItem> parseList(JSONArray jsonArray) {
		ArrayList<InsuranceItem> list = new ArrayList<InsuranceItem>();
		for (int i = 0; null != jsonArray && i < jsonArray.length(); i++) {
			list.add(new InsuranceItem(jsonArray.optJSONObject(i)));
		}
		return list;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public int getSourceType() {
		return sourceType;
	}
}
