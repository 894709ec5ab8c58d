/*
 * Reads a banner reply's data object into a title, a list of rows and a style, and keeps the whole
 * object as text for getJson.
 */
package com.tmall.wireless.common.network.request;

import com.tmall.wireless.common.datatype.banner.BannerRow;
import com.tmall.wireless.common.datatype.banner.BannerStyle;
import com.tmall.wireless.common.network.ya.YaResponse;

import java.util.ArrayList;

import org.json.JSONObject;

public class BannerItemResponse extends YaResponse {
	private String title;
	private ArrayList<BannerRow> rows;
	private BannerStyle style;
	private String json;
	
	public BannerItemResponse(byte[] body) {
	    super(body);
    }

	@Override
    protected void parseData(JSONObject json) {
		title = json.optString("title");
		rows = BannerRow.parseList(json.optJSONArray("rows"));
		JSONObject obj = json.optJSONObject("style");
		// When the reply has no style object, optJSONObject gives null and BannerStyle is built
		// from that null.
		style = new BannerStyle(obj);
		// Set only when parsing gets this far, so getJson returns null after an empty, failed or
		// degraded reply.
		this.json = json.toString();
    }

	/** The data object as text, handed to the page as it came. */
	public String getJson() {
		return json;
	}

}
