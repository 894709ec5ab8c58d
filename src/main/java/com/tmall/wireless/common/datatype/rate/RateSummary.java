/*
 * Parses a rating summary: an anonymity flag read from "anony", the list of rated orders and the
 * rating dimensions. When the JSON or either array is absent, the matching field stays 0 or null.
 */
package com.tmall.wireless.common.datatype.rate;

import com.tmall.wireless.common.datatype.BaseDataObject;

import java.util.ArrayList;

import org.json.JSONObject;

public class RateSummary extends BaseDataObject {
	private int anonymous;
	private ArrayList<AuctionRate> list;
	private ArrayList<DsrItem> dsrList;
	
	public  RateSummary(JSONObject json) {
		if (null != json) {
			anonymous = json.optInt("anony", 0);
			list = AuctionRate.parseList(json.optJSONArray("list"));
			dsrList = DsrItem.parseList(json.optJSONArray("dsr"));
		}
	}

	public ArrayList<AuctionRate> getList() {
		return list;
	}

	public ArrayList<DsrItem> getDsrList() {
		return dsrList;
	}

	public int getAnonymous() {
		return anonymous;
	}
}
