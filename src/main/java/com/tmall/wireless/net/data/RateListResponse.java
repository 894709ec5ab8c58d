/*
 * Reads the paging counters, a showChooseTopic flag and the rateList array of a reply into fields,
 * converting the array into Rate objects.
 */
package com.tmall.wireless.net.data;

import com.tmall.wireless.common.network.ya.YaResponse;
import com.tmall.wireless.hd.datatype.Rate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RateListResponse extends YaResponse {
	
	private long totalCount;
	private long lastPage;
	private long currPage;
	private boolean showChooseTopic;
	private ArrayList<Rate> rates;

	public RateListResponse(byte[] bytes) {
		super(bytes);
	}

	@Override
	protected void parseData(JSONObject json) {
		if (json != null) {
			// Missing numeric fields read as 0 and a missing flag reads as false, because those
			// are the optLong and optBoolean defaults.
			this.totalCount = json.optLong("totalCount");
			this.lastPage = json.optLong("lastPage");
			this.currPage = json.optLong("currPage");
			this.showChooseTopic = json.optBoolean("showChooseTopic");
			JSONArray array = json.optJSONArray("rateList");
			
			// Without rateList, rates stays null instead of becoming an empty list.
			if (array != null) {
				this.rates = Rate.parseList(array);
			}
		}
	}
	
	public long getTotalCount(){
		return this.totalCount;
	}
	
	public long getLastPage(){
		return this.lastPage;
	}
	
	public long getCurrPage(){
		return this.currPage;
	}
	
	public ArrayList<Rate> getRates(){
		return this.rates;
	}

}
