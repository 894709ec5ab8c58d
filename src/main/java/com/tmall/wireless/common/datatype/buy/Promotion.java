/*
 * Reads one promotion with its selected flag from JSON; OrderItem.getSelectedPromo returns the
 * first selected one and ShopGroup.getPromoDiscount turns its discount into yuan.
 */
package com.tmall.wireless.common.datatype.buy;

import com.tmall.wireless.common.datatype.BaseDataObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A promotion of an item or of a promotion group: its discount in cents, or the points it fixes.
 */
public class Promotion extends BaseDataObject {
	private String id;
	private String title;
	private long discount;
	private long point;

	public Promotion(JSONObject jsonObject) {
		if (null != jsonObject) {
			id = jsonObject.optString("id", "");
			title = jsonObject.optString("title", "");
			// discount is in cents: 1500 takes 15.0 yuan off a shop total; an absent key gives 0,
			// so a promotion that only fixes points changes no total.
			discount = jsonObject.optLong("discount", 0);
			point = jsonObject.optLong("point", 0);
			setSelected(jsonObject.optBoolean("selected", false));
		}
	}

	public static ArrayList<Promotion> parseList(JSONArray jsonArray) {
		ArrayList<Promotion> promos = new ArrayList<Promotion>();
		for (int i = 0; null != jsonArray && i < jsonArray.length(); i++) {
			promos.add(new Promotion(jsonArray.optJSONObject(i)));
		}
		return promos;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public long getDiscount() {
		return discount;
	}

	public long getPoint() {
		return point;
	}
}
