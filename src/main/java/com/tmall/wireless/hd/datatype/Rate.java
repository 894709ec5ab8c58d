/*
 * Reads one rating from JSON and nests an AppendComment that points back to this Rate. Each scalar
 * defaults to an empty string or 0 when its key is absent. parseList turns an array into Rates.
 */
package com.tmall.wireless.hd.datatype;

import com.tmall.wireless.common.datatype.BaseDataObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Rate extends BaseDataObject{

	private AppendComment appendComment;
	private String auctionSku, cmsSource, displayRatePic, displayUserLink, displayUserNick, rateContent,  rateDate, reply;
	private int displayRateSum, sweetLevel;
	private long displayUserNumId, dsr, rateId;
	private String sweetPic;
	
	public Rate(final JSONObject json){
		if(json != null){
			// Built even when "appendComment" is absent; AppendComment then gets null and keeps
			// its default fields. So appendComment is non-null whenever json was non-null.
			appendComment = new AppendComment(this, json.optJSONObject("appendComment"));
			auctionSku = json.optString("auctionSku", "");
			cmsSource = json.optString("cmsSource", "");
			displayRatePic = json.optString("displayRatePic", "");
			displayRateSum = json.optInt("displayRateSum", 0);
			displayUserLink = json.optString("displayUserLink", "");
			displayUserNick = json.optString("displayUserNick", "");
			displayUserNumId = json.optLong("displayUserNumId", 0);
			dsr = json.optLong("dsr", 0);
			rateId = json.optLong("id", 0);
			
			rateContent =  json.optString("rateContent", "");
			rateDate = json.optString("rateDate", "");
			reply = json.optString("reply", "");
			sweetLevel = json.optInt("tamllSweetLevel", 0);
			sweetPic = json.optString("tmallSweetPic", "");
		}
	}

	/**
	 * Returns null for a null array. Entries that are not JSON objects are skipped rather than
	 * turned into empty Rates, so the list can be shorter than the array.
	 */
	public static ArrayList<Rate> parseList(final JSONArray array){
		ArrayList<Rate> list = null;
		
		if(array != null){
			list = new ArrayList<Rate>();
			for(int i=0; i<array.length(); i++){
				final JSONObject json = array.optJSONObject(i);
				if(json != null){
					final Rate item = new Rate(json);
					
					list.add(item);
				}
			}
		}
		
		return list;
	}
	
	public String getAuctionSku() {
		return auctionSku;
	}

	public int getDisplayRateSum() {
		return displayRateSum;
	}
	
	public String getDisplayUserNick() {
		return displayUserNick;
	}

	public String getRateContent() {
		return rateContent;
	}

	public String getRateDate() {
		return rateDate;
	}

	public int getSweetLevel() {
		return sweetLevel;
	}

}
