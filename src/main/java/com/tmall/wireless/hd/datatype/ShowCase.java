/*
 * Reads one showcase from JSON, including its nested item list, and turns arrays of showcases into
 * lists. Each ShowCaseItem is given a reference back to the ShowCase that built it.
 */
package com.tmall.wireless.hd.datatype;

import com.tmall.wireless.common.datatype.BaseDataObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowCase extends BaseDataObject {
	private String title, categoryId;
	private String showCaseType, showCaseId, keyWord, startPrice, endPrice, sort;
	private List<ShowCaseItem> itemList;

	public ShowCase(JSONObject json) {
		if (json != null) {
			showCaseType = json.optString("showCaseType");
			showCaseId = json.optString("showCaseId");
			title = json.optString("title");
			categoryId = json.optString("categoryId");
			keyWord = json.optString("keyWrod");
			startPrice = json.optString("startPrice");
			endPrice = json.optString("endPrice");
			sort = json.optString("sort");
			JSONArray array;
			try {
				// getJSONArray throws when "itemList" is missing or is not an array. The exception
				// is caught and printed, itemList stays null, and the fields read above remain
				// set.
				array = json.getJSONArray("itemList");
				if (array != null) {
					itemList = new ArrayList<ShowCaseItem>();

					for (int i = 0; i < array.length(); i++) {
						final ShowCaseItem item = new ShowCaseItem(this, array.optJSONObject(i));
						if (item != null)
							itemList.add(item);
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null for a null array, otherwise one ShowCase per index. Entries that are not
	 * objects give a ShowCase with null fields.
	 */
	public static ArrayList<ShowCase> parseList(final JSONArray array) {
		ArrayList<ShowCase> list = null;

		if (array != null) {
			list = new ArrayList<ShowCase>();
			for (int i = 0; i < array.length(); i++) {
				final ShowCase item = new ShowCase(array.optJSONObject(i));
				if (item != null)
					list.add(item);
			}
		}

		return list;
	}

	public String getTitle() {
		return title;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public List<ShowCaseItem> getItemList() {
		return itemList;
	}
}
