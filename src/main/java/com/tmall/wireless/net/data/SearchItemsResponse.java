/*
 * Parses a search reply's data into ProductItem objects from the searchItemKey array under
 * item_list. It also keeps raw JSON arrays for brands, from the brandKey array under brand_list,
 * and for categories, from the array inside cat_list. Each section is read only when its key is
 * present, and getJSONObject or getJSONArray throws JSONException if a present section has the
 * wrong shape. It overrides isSuccess, getRetMsg and getRawBody to report its own fields, and
 * getRawBody returns the message field, not the body text.
 */
package com.tmall.wireless.net.data;

import com.tmall.wireless.common.network.ya.YaResponse;
import com.tmall.wireless.hd.datatype.ProductItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchItemsResponse extends YaResponse {
	
	private final String responseKey = "tmall_items_search_response";
	private final String itemListKey = "item_list";
	private final String brandListKey = "brand_list";
	private final String brandKey = "tmall_brand";
	private final String catListKey = "cat_list";
	private final String searchItemKey = "tmall_search_item";
	
	private String listKey = "list";
	private String logoUrlKey = "logoUrl";
	private String brandIdKey = "brandId";
	
	public ArrayList<ProductItem> items;
	public JSONArray brandList;
	public JSONArray catList;
	
	private String message;
	
	public SearchItemsResponse(byte[] bytes) {
		super(bytes);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException {
	  JSONObject byCatJson;
	  if (json != null) {
	      if (json.has(itemListKey)) {
	        byCatJson = json.getJSONObject(itemListKey);
	        JSONArray itemListArray = byCatJson.getJSONArray(searchItemKey);
	        this.success = true;
	        // message is set to empty only when items are found, so otherwise getRawBody returns
	        // null.
	        this.message = "";
	        items = ProductItem.parseList(itemListArray);
	        this.success = true;
	      }
	      if (json.has(brandListKey)) {
	        brandList = json.getJSONObject(brandListKey).getJSONArray(brandKey);
	        this.success = true;
	      }
	  
	      if (json.has(catListKey)) {
	        catList = json.getJSONObject(catListKey).getJSONArray("tmall_cat");
	        this.success = true;
	      }
	    this.success = false;
	  } else {
	    // A null data object sets a fixed error message that getRetMsg returns.
	    this.success = false;
	    this.retMsg = "Response parsing error";
	  }
	}
	
    @Override
    public boolean isSuccess() {
        return success;
    }

    @Override
    public String getRetMsg() {
        return retMsg;
    }

    @Override
    public String getRawBody() {
        return message;
    }
    
    public ArrayList<ProductItem> getItems(){
    	return items;
    }
    
    public JSONArray getBrandList(){
    	return brandList;
    }
    
    public JSONArray getCatList(){
    	return catList;
    }

}
