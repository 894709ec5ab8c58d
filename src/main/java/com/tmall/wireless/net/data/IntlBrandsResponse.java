/*
 * Turns the intlBrands array of a reply's data into InternationalBrand objects and keeps the same
 * array as JSON text, which getJson returns.
 */
package com.tmall.wireless.net.data;

import com.tmall.wireless.common.network.ya.YaResponse;
import com.tmall.wireless.hd.datatype.InternationalBrand;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IntlBrandsResponse extends YaResponse {
	
	private String json;
	
	private List<InternationalBrand> intlBrands;

	public IntlBrandsResponse(byte[] bytes) {
		super(bytes);
	}

	@Override
	protected void parseData(JSONObject json) {
		// A null data object leaves both fields null.
		if (json != null) {
			JSONArray brandsArray = json.optJSONArray("intlBrands");
			this.intlBrands = InternationalBrand.parseList(brandsArray);
			this.json = new String(brandsArray.toString());
		}
	}
	
	public String getJson(){
	  return this.json;
	}

}
