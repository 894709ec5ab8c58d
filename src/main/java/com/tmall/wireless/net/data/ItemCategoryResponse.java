/*
 * Converts the classes array of a reply's data into CategoryItem objects and stores that array as
 * text for getJson.
 */
package com.tmall.wireless.net.data;

import com.tmall.wireless.common.network.ya.YaResponse;
import com.tmall.wireless.hd.datatype.CategoryItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemCategoryResponse extends YaResponse {

	private String json;
	private List<CategoryItem> categories;
	
	public ItemCategoryResponse(byte[] bytes) {
		super(bytes);
	}

	@Override
	protected void parseData(JSONObject json) {
		// With no data object, categories and json both remain null.
		if (json != null) {
			JSONArray classes = json.optJSONArray("classes");
			categories = CategoryItem.parseList(classes);
			this.json = new String(classes.toString());
		}
	}
	
	public String getJson(){
	  return this.json;
	}

}
