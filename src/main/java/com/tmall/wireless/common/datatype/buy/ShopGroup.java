package com.tmall.wireless.common.datatype.buy;

import com.tmall.wireless.common.datatype.BaseDataObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The items of one shop in an order, with the buyer's note to the shop. The first item is the
 * main item: its delivery, invoice, insurance and points stand for the whole shop.
 */
public class ShopGroup extends BaseDataObject {
	private String title;
	private String memo;
	private ArrayList<OrderItem> items;

	public ShopGroup(JSONObject jsonObject) {
		if (null != jsonObject) {
			title = jsonObject.optString("title", "");
			memo = jsonObject.optString("memo", "");
			items = OrderItem.parseList(jsonObject.optJSONArray("items"));
		}
	}

	public static ArrayList<ShopGroup> parseList(JSONArray jsonArray) {
		ArrayList<ShopGroup> groups = new ArrayList<ShopGroup>();
		for (int i = 0; null != jsonArray && i < jsonArray.length(); i++) {
			groups.add(new ShopGroup(jsonArray.optJSONObject(i)));
		}
		return groups;
	}

	public String getTitle() {
		return title;
	}

	public String getMemo() {
		return memo;
	}

	public void setNote(String memo) {
		this.memo = memo;
	}

	public ArrayList<OrderItem> getItems() {
		return items;
	}

	/** The main item, or null for a shop without items. */
	public OrderItem getExtInfo() {
		return null != items && items.size() > 0 ? items.get(0) : null;
	}

	/** Grams, all items. */
	public double getWeight() {
		double weight = 0;
		for (int i = 0; null != items && i < items.size(); i++) {
			weight += items.get(i).getWeight();
		}
		return weight;
	}

	/** The selected item promotions, in yuan. */
	public double getPromoDiscount() {
		double discount = 0;
		for (int i = 0; null != items && i < items.size(); i++) {
			Promotion promo = items.get(i).getSelectedPromo();
			discount += null != promo ? promo.getDiscount() / 100.0 : 0;
		}
		return discount;
	}

	/**
	 * What the shop's part costs in yuan: the items (their deposits when paper is set and they
	 * have one) plus the selected postage, less the item promotions.
	 */
	public double computeTotal(boolean paper) {
		double total = 0;
		for (int i = 0; null != items && i < items.size(); i++) {
			total += items.get(i).getPayPrice(paper) / 100.0;
		}
		OrderItem main = getExtInfo();
		Postage postage = null != main && null != main.getDelivery() ? main.getDelivery().getSelectedPostage() : null;
		if (null != postage) {
			try {
				total += Double.parseDouble(postage.getPostFee());
			} catch (NumberFormatException e) {
				// a postage without a fee costs nothing
			}
		}
		return total - getPromoDiscount();
	}
}
