/*
 * Calls order.check with the session id, sends the ids string from setIds and parses replies into
 * OrderCheckResponse.
 */
package com.tmall.wireless.common.network.ya.order;

import com.tmall.wireless.common.network.ya.YaRequest;
import com.tmall.wireless.common.network.ya.YaResponse;

public class OrderCheckRequest extends YaRequest {
	private String ids;
	
	public OrderCheckRequest() {
		super("order.check", true);
	}
	
	@Override
	public YaResponse send() {
		// A null ids is dropped by addBusinessParam, so the call goes out without it.
		addBusinessParam("ids", ids);
		return super.send();
	}

	@Override
	protected YaResponse parseResponse(byte[] body) {
		return new OrderCheckResponse(body);
	}
	
	public void setIds(String ids) {
		this.ids = ids;
	}

}
