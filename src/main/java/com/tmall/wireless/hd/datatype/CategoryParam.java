/*
 * Reads the "para" object of a CategoryItem, keeping its text fields as strings and its two
 * numeric fields as ints.
 */
package com.tmall.wireless.hd.datatype;

import com.tmall.wireless.common.datatype.BaseDataObject;

import org.json.JSONObject;

public class CategoryParam extends BaseDataObject{
	private String sort;
	private String loc;
	private String prop;
	private int postFee;
	private int manyPoints;
	private String startPrice;
	private String endPrice;
	
	public CategoryParam(final JSONObject json){
		if(json != null){
			sort = json.optString("sort");
			loc = json.optString("loc");
			prop = json.optString("prop");
			// A missing or non-numeric key gives -1 here, but a null json leaves both ints at 0.
			postFee = json.optInt("post_fee", -1);
			manyPoints = json.optInt("many_points", -1);
			startPrice = json.optString("start_price");
			endPrice = json.optString("end_price");
		}
	}
}
