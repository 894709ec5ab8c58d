package com.tmall.wireless.common.datatype.buy;

import com.tmall.wireless.common.datatype.BaseDataObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The order being confirmed, as tmallOrder.query returns it: its promotion groups of shops, the
 * buyer's addresses, points, pay options and the items that cannot be bought.
 */
public class TradeResult extends BaseDataObject {
	private ArrayList<GroupPromotion> tradeGroups;
	private ArrayList<DeliveryAddress> addresses;
	private TMPointInfo pointInfo;
	private TMPayInfo payInfo;
	private ArrayList<InvalidGroup2> invalidItems;
	private String errorCode;
	private String errorMessage;

	/**
	 * A null object gives an empty result that only carries the error set on it later.
	 */
	public TradeResult(JSONObject jsonObject) {
		if (null != jsonObject) {
			tradeGroups = GroupPromotion.parseList(jsonObject.optJSONArray("promotionGroups"));
			addresses = DeliveryAddress.parseList(jsonObject.optJSONArray("addresses"));
			pointInfo = new TMPointInfo(jsonObject.optJSONObject("pointInfo"));
			payInfo = new TMPayInfo(jsonObject.optJSONObject("payInfo"));
			JSONArray invalid = jsonObject.optJSONArray("invalidItems");
			invalidItems = new ArrayList<InvalidGroup2>();
			for (int i = 0; null != invalid && i < invalid.length(); i++) {
				invalidItems.add(new InvalidGroup2(invalid.optJSONObject(i)));
			}
		}
	}

	public ArrayList<GroupPromotion> getTradeGroups() {
		return tradeGroups;
	}

	public ArrayList<DeliveryAddress> getAddresses() {
		return addresses;
	}

	public TMPointInfo getPointInfo() {
		return pointInfo;
	}

	public TMPayInfo getPayInfo() {
		return payInfo;
	}

	public ArrayList<InvalidGroup2> getInvalidItems() {
		return invalidItems;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
