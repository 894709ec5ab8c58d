/*
 * Ignores the parsed data object and instead builds brands on demand. getBrands reparses rawBody,
 * walks the list array under data and creates one BrandItem per entry, taking its brandId and
 * logoUrl.
 */
package com.tmall.wireless.net.data;

import com.tmall.wireless.common.network.ya.YaResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandsResponse extends YaResponse {
	
	private String listKey = "list";
	private String logoUrlKey = "logoUrl";
	private String brandIdKey = "brandId";
	
	public JSONArray brandArray;
	public ArrayList<BrandItem> brands;
	

	public BrandsResponse(byte[] bytes) {
		super(bytes);
	}

	@Override
	protected void parseData(JSONObject json) {
	}
	
	public ArrayList<BrandItem> getBrands(){
		// Each call builds a fresh list and re-reads rawBody, replacing both brands and
		// brandArray.
		brands = new ArrayList<BrandItem>();
		try {
			JSONObject bodyJson = new JSONObject(rawBody);
			JSONObject dataJson = bodyJson.optJSONObject("data");
			if (dataJson != null) {
				brandArray = dataJson.optJSONArray(listKey);
				for (int i = 0; brandArray != null && i < brandArray.length(); i++) {
					BrandItem brand = new BrandItem(this);
					brand.brandId = brandArray.optJSONObject(i).optString(
							brandIdKey);
					brand.logoUrl = brandArray.optJSONObject(i).optString(
							logoUrlKey);
					brands.add(brand);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return brands;
	}

}
