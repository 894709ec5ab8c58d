/*
 * Requests brands.getBrands and parses replies with BrandsResponse. setBrandIds collects the
 * brand_id of each object in the given array into an ids array, which it passes as a business
 * parameter.
 */
package com.tmall.wireless.net.data;

import com.tmall.wireless.common.network.ya.YaRequest;
import com.tmall.wireless.common.network.ya.YaResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandsRequest extends YaRequest {
	public BrandsRequest(){
		super("brands.getBrands", false);
	}

	@Override
	protected YaResponse parseResponse(byte[] respData) {
		return new BrandsResponse(respData);
	}

	public void setBrandIds(JSONArray brandId) {
		JSONArray ids = new JSONArray();
		for(int i=0; i < brandId.length(); i++){
			JSONObject obj = brandId.optJSONObject(i);
			ids.put(obj.optString("brand_id"));
			addBusinessParam("ids", ids);
		}
		
	}
}
