/*
 * Parses one rated order line from JSON: order, item, buyer and seller ids and nicknames,
 * quantity, end time and picture URL. Missing numbers become 0 and missing strings become empty
 * strings.
 */
package com.tmall.wireless.common.datatype.rate;

import com.tmall.wireless.common.datatype.BaseDataObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuctionRate extends BaseDataObject {
	private long bizOrderId;
	private long auctionId;
	private String auctionTitle;
	private long sellerId;
	private long buyerId;
	private String sellerNick;
	private String buyerNick;
	//@buyAmount: 购买数量
	private long buyAmount;
	// @endTime: 交易结束的时间
	private long endTime;
	private String auctionPicUrl;
	
	public  AuctionRate(JSONObject json) {
		if (null != json) {
			bizOrderId = json.optLong("bizOrderId");
			auctionId = json.optLong("auctionId");
			auctionTitle = json.optString("auctionTitle", "");
			sellerId = json.optLong("sellerId");
			buyerId = json.optLong("buyerId");
			sellerNick = json.optString("sellerNick", "");
			buyerNick = json.optString("buyerNick", "");
			buyAmount = json.optLong("buyAmount");
			endTime = json.optLong("endTime");		
			auctionPicUrl = json.optString("auctionPicUrl", "");
		}
	}
	
	/**
	 * Unlike the buy-package parsers, returns an empty list for an empty array and null only when
	 * the array itself is null; non-object entries still add an AuctionRate with default fields.
	 */
	public static ArrayList<AuctionRate> parseList(JSONArray jsonArray) {
		ArrayList<AuctionRate> items = null;
		if (null != jsonArray) {
			items = new ArrayList<AuctionRate>();
			for (int i = 0; i < jsonArray.length(); i++) {
				AuctionRate item = new AuctionRate(jsonArray.optJSONObject(i));
				if (null != item) {
					items.add(item);
				}
			}
		}
		return items;
	}
	
	public long getBizOrderId() {
		return bizOrderId;
	}

	public long getAuctionId() {
		return auctionId;
	}

	public long getSellerId() {
		return sellerId;
	}

	public String getAuctionPicUrl() {
		return auctionPicUrl;
	}
}
