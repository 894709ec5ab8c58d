/*
 * Parses a favorite-item list and the paging counters from the reply.
 */
package com.tmall.wireless.api;

import android.text.TextUtils;

import com.tmall.wireless.common.network.mtop.MtopResponse;
import com.tmall.wireless.hd.datatype.FavoriteItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemSearchResponse extends MtopResponse {
	private ArrayList<FavoriteItem> items;

	public ItemSearchResponse(byte[] data) {
		super(data);
	}

	@Override
	protected void parseData2(JSONObject jObj) throws JSONException {
        // Null or empty data leaves items null. Otherwise itemArray is required, and getJSONArray
        // throws if it is absent.
        if (jObj == null || jObj.length() <= 0) {
        	return;
        }
        
		JSONArray jArr = jObj.getJSONArray("itemArray");
		items = FavoriteItem.parseList(jArr);

		String value;

		// The counters are parsed in order, and an empty string gives 0. A non-numeric value stops
		// parsing at that point and keeps the earlier counters: e.g. totalResults "12" then
		// currentPage "x" leaves currentPage and totalPages at 0. A missing key throws
		// JSONException, which this catch does not handle.
		try {
			value = jObj.getString("totalResults");
			if (TextUtils.isEmpty(value)) {
				totalResults = 0;
			} else {
				totalResults = Integer.parseInt(value);
			}

			value = jObj.getString("currentPage");
			if (TextUtils.isEmpty(value)) {
				currentPage = 0;
			} else {
				currentPage = Integer.parseInt(value);
			}

			value = jObj.getString("totalPages");
			if (TextUtils.isEmpty(value)) {
				totalPages = 0;
			} else {
				totalPages = Integer.parseInt(value);
			}

		} catch (NumberFormatException e) {

		}
	}

	public ArrayList<FavoriteItem> getItems() {
		return items;
	}

	private int currentPage;
	private int totalResults;
	private int totalPages;
}
