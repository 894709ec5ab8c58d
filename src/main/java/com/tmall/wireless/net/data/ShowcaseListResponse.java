/*
 * Reparses rawBody and converts its top-level data array, not the data object passed in, into
 * ShowCase objects for getShowcases.
 */
package com.tmall.wireless.net.data;

import com.tmall.wireless.common.network.ya.YaResponse;
import com.tmall.wireless.hd.datatype.ShowCase;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowcaseListResponse extends YaResponse {
	
	List<ShowCase> showcases;

	public ShowcaseListResponse(byte[] bytes) {
		super(bytes);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException {
		// Malformed raw text throws JSONException out of parseData, and a missing data array
		// reaches ShowCase.parseList as null.
		JSONObject bodyJson = new JSONObject(rawBody);
		JSONArray dataArray = bodyJson.optJSONArray("data");
		showcases = ShowCase.parseList(dataArray);
		if (json != null) {
			showcases = ShowCase.parseList(dataArray);
		}
	}
	
	public List<ShowCase> getShowcases(){
		return this.showcases;
	}

}
