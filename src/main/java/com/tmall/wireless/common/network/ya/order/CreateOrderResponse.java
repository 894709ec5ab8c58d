/*
 * Wraps the data of a tmallOrder.create reply in a SubmitResult.
 */
package com.tmall.wireless.common.network.ya.order;

import com.tmall.wireless.common.datatype.order2.SubmitResult;
import com.tmall.wireless.common.network.ya.YaResponse;

import org.json.JSONObject;

public class CreateOrderResponse extends YaResponse {
	private SubmitResult order;

	public CreateOrderResponse(byte[] body) {
		super(body);
	}

	@Override
	protected void parseData(JSONObject json) {
		if (json != null) {
			order = new SubmitResult(json);
		}
	}

	/**
	 * On failure, builds a SubmitResult holding the code and message and replaces any earlier one;
	 * on success with no data object, returns null.
	 */
	public SubmitResult getOrder() {
		if (!success) {
			// 失败时返回带错误码和错误信息的结果
			order = new SubmitResult(null);
			order.setErrorCode(String.valueOf(getRetCode()));
			order.setErrorMessage(getRetMsg());
		}
		return order;
	}
	
}
