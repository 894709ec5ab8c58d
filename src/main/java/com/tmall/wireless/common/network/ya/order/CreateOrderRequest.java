/*
 * Places an order through tmallOrder.create and sends the session id and the wua token. setPayInfo
 * must be called first: send copies its fields into business parameters, adds three optional
 * strings only when they are non-empty, and replies are parsed into CreateOrderResponse.
 */
package com.tmall.wireless.common.network.ya.order;

import android.text.TextUtils;

import com.tmall.wireless.common.datatype.order2.CartItemRequest;
import com.tmall.wireless.common.datatype.order2.OrderParams;
import com.tmall.wireless.common.network.ya.YaRequest;
import com.tmall.wireless.common.network.ya.YaResponse;

import java.util.ArrayList;

import org.json.JSONArray;

public class CreateOrderRequest extends YaRequest {
	private OrderParams payInfo;
	
	public CreateOrderRequest() {
	    super("tmallOrder.create", true, true);
    }
	
	/**
	 * Converts each cart item with its own toJson; a null or empty list gives an empty array, so
	 * items is always sent.
	 */
	private JSONArray itemsToJson(ArrayList<CartItemRequest> items) {
		JSONArray array = new JSONArray();
		if (items != null && items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				array.put(items.get(i).toJson());	
			}
		}
		return array;
	}
	
	@Override
	public YaResponse send() {
		// Throws before anything is posted when no pay info was set.
		if (payInfo == null) {
			throw new IllegalArgumentException("payinfo is null.");
		}
		
		addBusinessParam("Anonymous", payInfo.anonymous);
		addBusinessParam("deliveryId", payInfo.startTime);
		addBusinessParam("divisionCode", payInfo.endTime);
		addBusinessParam("items", itemsToJson(payInfo.promos));
		addBusinessParam("useCart", payInfo.needInvoice);
		addBusinessParam("mallPoints", payInfo.sequence);
		addBusinessParam("agentPay", payInfo.insured);
		
		// An empty string is left out instead of being sent as an empty value.
		if (!TextUtils.isEmpty(payInfo.remark)) {
			addBusinessParam("tpId", payInfo.remark);
		}
		
		if (!TextUtils.isEmpty(payInfo.region)) {
			addBusinessParam("cyclePhone", payInfo.region);
		}
		
		if (!TextUtils.isEmpty(payInfo.channel)) {
			addBusinessParam("bizType", payInfo.channel);
		}
		return super.send();
	}
	
	@Override
    protected YaResponse parseResponse(byte[] body) {
		return new CreateOrderResponse(body);
	}
	
	public void setPayInfo(OrderParams pi) {
		payInfo = pi;
	}
}
