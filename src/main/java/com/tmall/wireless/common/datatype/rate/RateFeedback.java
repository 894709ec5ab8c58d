/*
 * Collects feedback for one rated order through setters and serializes it with toJson. Fields
 * never set go out as zero, and the text is passed through nullToEmpty.
 */
package com.tmall.wireless.common.datatype.rate;

import com.tmall.wireless.common.datatype.BaseDataObject;

import org.json.JSONException;
import org.json.JSONObject;

public class RateFeedback extends BaseDataObject {
	private long bizOrderId;
	private long auctionId;
	private int match;
	private String txt;

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("bizOrderId", bizOrderId);
			json.put("match", match);
			json.put("auctionId", auctionId);
			json.put("txt", nullToEmpty(txt));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public void setMatch(int match) {
		this.match = match;
	}

	public void setBizOrderId(long bizOrderId) {
		this.bizOrderId = bizOrderId;
	}

	public void setTxt(String txt) {
		this.txt = txt;
	}

	public void setAuctionId(long auctionId) {
		this.auctionId = auctionId;
	}
}
