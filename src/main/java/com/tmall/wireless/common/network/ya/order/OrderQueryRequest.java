/*
 * Queries order details through tmallOrder.query with the session id. The setters only store
 * strings, and send turns them into typed business parameters. It picks cart mode (cart ids and an
 * optional tpId) or single-item mode (item, amount, services, sku, and optional period buy and
 * bizType), then adds the delivery and address fields that both modes share.
 */
package com.tmall.wireless.common.network.ya.order;

import android.text.TextUtils;

import com.tmall.wireless.common.datatype.BaseDataObject;
import com.tmall.wireless.common.network.ya.YaRequest;
import com.tmall.wireless.common.network.ya.YaResponse;

import org.json.JSONObject;

public class OrderQueryRequest extends YaRequest {
	private String itemId;
	private String amount;
	private String skuId;
	private String services;
	private String deliveryId;
	private String cartIds;
	private String tpId;
	private boolean useCart;
	private boolean allAddr = false;
	private String sellerId;
	private String cycleAmount;
	private String deliverySpace;
	private String bizType;
	
	public OrderQueryRequest() {
		super("tmallOrder.query", true);
	}
	
	@Override
	public YaResponse send() {
		// Any exception while building parameters is only printed, and the request is still sent
		// with whatever was added before it; e.g. amount "2x" sends itemId but no amount,
		// services, skuId, deliveryId, useCart or allAddr.
		try {
			if (useCart) {
				addBusinessParam("cartIds", cartIds);
				if (!TextUtils.isEmpty(tpId)) {
					addBusinessParam("tpId", tpId);
				}
			}else {
				addBusinessParam("itemId", Long.parseLong(itemId));
				addBusinessParam("amount", Integer.parseInt(amount));
				addBusinessParam("services", BaseDataObject.nullToEmpty(services));
				// A null skuId is sent as 0, not left out.
				addBusinessParam("skuId", skuId == null ? 0 : Long.parseLong(skuId));
				if (!TextUtils.isEmpty(cycleAmount) && !TextUtils.isEmpty(deliverySpace)) {
					// Both values go as strings inside one periodBuy object.
					JSONObject buyperiod =  new JSONObject();
					buyperiod.put("cycleAmount", cycleAmount);
					buyperiod.put("deliverySpace", deliverySpace);
					addBusinessParam("periodBuy", buyperiod);
				}
				if (!TextUtils.isEmpty(bizType)){
					addBusinessParam("bizType", bizType);
				}
			}
			// deliveryId is needed in both modes; a null or non-numeric value makes parseLong
			// throw and skips every parameter after it.
			addBusinessParam("deliveryId", Long.parseLong(deliveryId));
			addBusinessParam("useCart", useCart);
			addBusinessParam("allAddr", allAddr);
			if(!TextUtils.isEmpty(sellerId)){
				addBusinessParam("sellerId",sellerId);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return super.send();
	}

	@Override
	protected YaResponse parseResponse(byte[] body) {
		return new OrderQueryResponse(body);
	}
	
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
	
	public void setUseCart(boolean useCart) {
		this.useCart = useCart;
	}
	
	public void setAmount(String amount) {
		this.amount = amount;
	}
	
	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}
	
	public void setServices(String services) {
		this.services = services;
	}
	
	public void setDeliveryId(String deliveryId) {
		this.deliveryId = deliveryId;
	}
	
	public void setCartIds(String cartIds) {
		this.cartIds = cartIds;
	}
	
	public void setTpId(String tpId) {
		this.tpId = tpId;
	}
	
	@Override
	public String toString() {
		// Describes only the fields that the chosen mode sends, for logging.
		if (useCart) {
			return String.format("cart order query: cartIds=%s, deliveryId=%s, tpId=%s", cartIds, deliveryId, tpId);
		} else {
			return String.format("item order query: itemId=%s, skuId=%s, amount=%s, services=%s, deliveryId=%s", itemId, skuId, amount, services, deliveryId);
		}
	}
}
