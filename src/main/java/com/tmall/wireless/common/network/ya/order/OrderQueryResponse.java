/*
 * Wraps the data of a tmallOrder.query reply in a TradeResult.
 */
package com.tmall.wireless.common.network.ya.order;

import com.tmall.wireless.common.datatype.buy.TradeResult;
import com.tmall.wireless.common.network.ya.YaResponse;

import org.json.JSONObject;

public class OrderQueryResponse extends YaResponse {
	private TradeResult item;

	public OrderQueryResponse(byte[] body) {
		super(body);
	}

	@Override
	protected void parseData(JSONObject json) {
		if (json != null) {
			item = new TradeResult(json);
		}
	}

	/**
	 * When nothing was parsed, builds and keeps a TradeResult holding the code and message, so the
	 * first call fixes what later calls return.
	 */
	public TradeResult getItem() {
		if (item == null) {
			item = new TradeResult(null);
			item.setErrorCode(String.valueOf(getRetCode()));
			item.setErrorMessage(getRetMsg());
		}
		return item;
	}
	
}
