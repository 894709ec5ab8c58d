/*
 * Reads the orders array of an order.check reply into PayInfo objects.
 */
package com.tmall.wireless.common.network.ya.order;

import com.tmall.wireless.common.datatype.order2.PayInfo;
import com.tmall.wireless.common.network.ya.YaResponse;

import org.json.JSONObject;

public class OrderCheckResponse extends YaResponse {
	private PayInfo[] orders;

	public OrderCheckResponse(byte[] body) {
	    super(body);
    }

	@Override
    protected void parseData(JSONObject json) {
		if (json != null) {
			orders = PayInfo.parseList(json.optJSONArray("orders"));
		}
    }

	/**
	 * Stays null when the reply failed or carried no data object.
	 */
	public PayInfo[] getOrders() {
		return orders;
	}
	
}
