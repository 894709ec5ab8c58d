/*
 * Copies one order item into a flat request and serializes it to JSON for order submission. The
 * constructor reads identifiers, quantity, the selected item promotion, service ids and any
 * cycle-purchase schedule from the item. Public fields such as invoice, transport and memo are
 * filled in by callers afterwards, and toJson then writes every field under fixed keys.
 */
package com.tmall.wireless.common.datatype.order2;

import android.text.TextUtils;

import com.tmall.wireless.common.datatype.BaseDataObject;
import com.tmall.wireless.common.datatype.buy.OrderItem;
import com.tmall.wireless.common.datatype.buy.Promotion;
import com.tmall.wireless.common.datatype.buy.TMCycleDate;

import org.json.JSONObject;

public class CartItemRequest extends BaseDataObject {
	/**
	 * Written under the key "bSeller"; defaults to true.
	 */
	public boolean seller = true;
	public String cartId;
	public long sellerId;
	public String itemId;
	public long skuId;
	public long quantity = 0;
	public long activityId = 0;
	public String outOrderId = null;
	public String invoiceTitle = null;
	public String invoiceType = null;
	public String transport = null;
	public String itemPromoIds = null;
	public String shopPromoIds = null;
	// 试用的id
	public String trial = null;
	// 服务的id
	public String services = null;
	public String ttid = null;
	public String serviceId = null;
	public String memo = null;

	private String cycleAmount;
	private String deliverySpace;
	private String firstArriveTime;

	private String cbId;
	private long cbOption;

	/**
	 * The item must be non-null, since every field is read from it directly.
	 */
	public CartItemRequest(OrderItem item) {
		cartId = item.getCartId();
		sellerId = item.getSellerId();
		itemId = item.getItemId();
		skuId = item.getSkuId();
		quantity = item.getQuantity();
		outOrderId = item.getOutOrderId();
		Promotion promo = item.getSelectedPromo();
		// With no selected promotion, itemPromoIds stays null.
		if (null != promo) {
			itemPromoIds = promo.getId();
		}
		cbId = item.getCbid();
		cbOption = item.getCbopt();

		services = item.getSelectedServiceIds();

		// The three schedule strings are set only when the item has a cycle date; otherwise they
		// stay null and toJson writes no periodBuy object.
		if (null != item.getCycleDate()) {
			TMCycleDate cycleDate = item.getCycleDate();
			cycleAmount = String.valueOf(cycleDate.getPeriodicity());
			deliverySpace = String.valueOf(cycleDate.getFrequency());
			firstArriveTime = String.valueOf(cycleDate.getFirstDeliveryTime());
		}
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("bSeller", seller);
			json.put("cartId", cartId);
			json.put("sellerId", sellerId);
			json.put("itemId", itemId);
			json.put("skuId", skuId);
			json.put("quantity", quantity);
			// The field activityId goes out under the key "activity", and cbOption and cbId below
			// go out as "cbopt" and "cbid".
			json.put("activity", activityId);
			json.put("outOrderId", nullToEmpty(outOrderId));
			json.put("invoiceTitle", nullToEmpty(invoiceTitle));
			json.put("invoiceType", nullToEmpty(invoiceType));
			json.put("transport", nullToEmpty(transport));
			json.put("itemPromoIds", nullToEmpty(itemPromoIds));
			json.put("shopPromoIds", nullToEmpty(shopPromoIds));
			json.put("trial", nullToEmpty(trial));
			json.put("services", nullToEmpty(services));
			json.put("serviceId", nullToEmpty(serviceId));
			json.put("memo", nullToEmpty(memo));
			json.put("cbopt", cbOption);
			json.put("cbid", nullToEmpty(cbId));
			// Unlike the other string fields, which always go through nullToEmpty, ttid is left
			// out entirely when null.
			if (null != ttid) {
				json.put("ttid", ttid);
			}
			// 周期购参数齐全时才传递
			if (!TextUtils.isEmpty(cycleAmount) && !TextUtils.isEmpty(deliverySpace)) {
				JSONObject json_cycleDate = new JSONObject();
				json_cycleDate.put("cycleAmount", cycleAmount);
				json_cycleDate.put("deliverySpace", deliverySpace);
				json_cycleDate.put("firstArriveTime", firstArriveTime);
				json.put("periodBuy", json_cycleDate);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
}
