/*
 * Parses a banner list reply: the data object's rows array becomes Banner objects and is also kept
 * as JSON text for getRowsJson.
 */
package com.tmall.wireless.common.network.request;

import com.tmall.wireless.hd.datatype.Banner;
import com.tmall.wireless.common.network.ya.YaResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerListResponse extends YaResponse {
	private ArrayList<Banner> banners;
	private String rowsJson;
	
	public BannerListResponse(byte[] body) {
	    super(body);
    }

	@Override
    protected void parseData(JSONObject json) throws JSONException {
		// getJSONArray throws when rows is missing, so the base class records the reply as a
		// parsing error.
		JSONArray array = json.getJSONArray("rows");
		banners = Banner.parseList(array);
		rowsJson = array.toString();
    }

	/**
	 * @return the rowsJson
	 */
	public String getRowsJson() {
		return rowsJson;
	}
}
