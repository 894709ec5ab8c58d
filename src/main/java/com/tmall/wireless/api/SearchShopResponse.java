/*
 * Parses the item-search JSON reply. Under the root object it reads the item, brand and category
 * lists when present, and success becomes true when any of them is found. The constructor catches
 * any parsing exception and reports it as error code -1000, while empty input gives -1001.
 */
package com.tmall.wireless.api;

import android.taobao.util.TaoLog;

import com.tmall.wireless.common.network.ApiResponse2;
import com.tmall.wireless.hd.datatype.ProductItem;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchShopResponse implements ApiResponse2 {

	/**
	 * Stays null unless the reply has an item list.
	 */
	public ArrayList<ProductItem> items;

	public JSONArray brandList;
	public JSONArray categoryList;

	private String rawBody;

	/**
	 * success starts false and becomes true only when a list is present, so a root object with
	 * none of the three lists leaves it false with no error code.
	 */
	protected boolean success;
	protected String errorCode;
	protected String errorMessage;

	private final String responseRootKey = "tmall_items_search_response", itemListKey = "item_list", brandListKey = "brand_list", brandKey = "tmall_brand", catListKey = "cat_list", searchItemKey = "tmall_search_item";

	private String listKey = "list", logoUrlKey = "logoUrl",
			brandIdKey = "brandId";

	public SearchShopResponse(byte[] responseRawData) {
		items = null;

		try {
			parse(responseRawData);
		} catch (Exception e) {
			TaoLog.Loge("TMALL", "SearchShopResponse parsing error: "
					+ e.getMessage());
			success = false;
			errorCode = String.valueOf(-1000);
			errorMessage = "Response parsing error";
		}
	}

	private void parse(byte[] responseRawData)
			throws UnsupportedEncodingException, JSONException {
		if (responseRawData == null || responseRawData.length == 0) {
			success = false;
			errorCode = String.valueOf(-1001);
			errorMessage = "Response empty";
			return;
		}
		
		// Decoded as UTF-8; JSON without the root key throws JSONException, which the constructor
		// turns into -1000.
		rawBody = new String(responseRawData, "UTF-8");

		if (rawBody != null && rawBody.length() > 0) {
			// Create a new JSONObject from the parsed response
			JSONObject jso = new JSONObject(rawBody)
					.getJSONObject(responseRootKey);

			if (jso.has(itemListKey)) {
				
				// Each list sits one level down, for example item_list.tmall_search_item. A list
				// object missing its inner array throws, and the constructor then marks failure,
				// possibly after earlier lists were stored.
				JSONArray jsa = jso
						.getJSONObject(itemListKey)
						.getJSONArray(searchItemKey);
				
				success = true;
				

				// Let ProductItem parse the information
				items = ProductItem.parseList(jsa);
				success = true;
			} 
			
			if (jso.has(brandListKey)) {
				
				brandList = jso.getJSONObject(brandListKey).getJSONArray(brandKey);
				success = true;
				

			}
			
			if (jso.has(catListKey)) {
				
				// Category entries sit under tmall_cat.
				categoryList = jso.getJSONObject(catListKey).getJSONArray("tmall_cat");
				success = true;
				

			}
			
		} else {
			// The request failed
			success = false;
			errorCode = String.valueOf(-1000);
			errorMessage = "Response parsing error";
		}

		
	}

	public boolean isSuccess() {
		return success;
	}

	public String getRawBody() {
		return rawBody;
	}
	
	


}
