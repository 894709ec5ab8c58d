/*
 * Parses one promotion group from order JSON, holding its shop groups and optional extra
 * promotions, and computes money totals over them. The pay total adds up each shop group's
 * computeTotal, then subtracts the selected extra promotion's discount and the group discount,
 * both divided by 100. calcTotalWithFees instead adds those same two amounts to the shops'
 * promotion discounts. Promotion selection is shared state: selectPromo marks at most one entry
 * and both totals read it through getSelectedPromo, so select before computing.
 */
package com.tmall.wireless.common.datatype.buy;

import com.tmall.wireless.common.datatype.BaseDataObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupPromotion extends BaseDataObject {
	private String gradeMessage;
	private String groupType;
	private String groupId;
	private ArrayList<ShopGroup> orderGroup;
	private long groupPrice;
	private int discount;
	private String groupTitle;
	private ArrayList<Promotion> extPromos;

	private double total;
	private long cachedQuantity;

	/**
	 * Returns null, not an empty list, for a null or empty array; a non-object element still
	 * yields a GroupPromotion whose fields stay unset.
	 */
	public static ArrayList<GroupPromotion> parseList(JSONArray jsonArray) {
		ArrayList<GroupPromotion> groupPromotions = null;
		if (null != jsonArray && jsonArray.length() > 0) {
			groupPromotions = new ArrayList<GroupPromotion>();
			for (int i =0; i < jsonArray.length(); i ++) {
				groupPromotions.add(new GroupPromotion(jsonArray.optJSONObject(i)));
			}
		}
		return groupPromotions;
	}
	
	public GroupPromotion(JSONObject jsonObject) {
		if (null != jsonObject) {
			gradeMessage = jsonObject.optString("gradeMessage", "");
			groupType = jsonObject.optString("groupType", "");
			groupId = jsonObject.optString("groupId", "");
			orderGroup = ShopGroup.parseList(jsonObject.optJSONArray("orderGroup"));
			groupPrice = jsonObject.optLong("groupPrice", 0);
			groupTitle = jsonObject.optString("groupTitle", "");
			discount = jsonObject.optInt("discount", 0);
			extPromos = Promotion.parseList(jsonObject.optJSONArray("extInfo_promos"));
		}
	}

	/**
	 * Adds item quantities across all shop groups, skipping null shops and shops without items.
	 */
	private int sumQuantity() {
		int count = 0;
		if (null != orderGroup) {
			for (ShopGroup shop : orderGroup) {
				if (null != shop && null != shop.getItems()) {
					for (OrderItem item : shop.getItems()) {
						count += item.getQuantity();
					}
				}
			}
		}
		return count;
	}

	public double calcPayTotal(boolean paper) {
		// Resets the shared total field so repeated calls do not accumulate onto an earlier
		// result.
		total = 0.0f;
		if (null != orderGroup) {
			for (ShopGroup shop : orderGroup) {
				if (null != shop) {
					total += shop.computeTotal(paper);
				}
			}
			
			Promotion promo = getSelectedPromo();
			if (null != promo) {
				// Discounts are divided by 100 as floats, e.g. a promo discount of 250 subtracts
				// 2.5.
				total -= promo.getDiscount() / 100.f;
			}
			total -= discount / 100.f;
		}
		return total;
	}

	public String getGroupType() {
		return groupType;
	}

	/**
	 * Only the matching index stays selected; an index outside the list deselects every promotion.
	 */
	public void selectPromo(int index) {
		if (null != extPromos && extPromos.size() > 0) {
			for (int i = 0; i < extPromos.size(); i++) {
				extPromos.get(i).setSelected(i == index);
			}
		}
	}
	
	public ArrayList<ShopGroup> getOrderGroup() {
		return orderGroup;
	}

	public String getGroupTitle() {
		return groupTitle;
	}

	public ArrayList<Promotion> getExtPromos() {
		return extPromos;
	}

	/**
	 * Returns the first selected non-null promotion, or null when none is selected or the list is
	 * null or empty.
	 */
	public Promotion getSelectedPromo() {
		if (null != extPromos && extPromos.size() > 0) {
			for (Promotion item : extPromos) {
				if (null != item && item.isSelected()) {
					return item;
				}
			}
		}
		return null;
	}

	public long getQuantity() {
		// A sum of zero counts as not cached, so an empty group re-sums on every call; once a
		// nonzero value is stored it is returned without re-summing.
		if (cachedQuantity == 0) {
			cachedQuantity = sumQuantity();
		}
		return cachedQuantity;
	}

	/**
	 * Uses a local total and leaves the field set by calcPayTotal untouched, e.g. shop promo
	 * discounts of 3.0 and 1.5 with a group discount of 200 give 6.5.
	 */
	public double calcTotalWithFees() {
		double total = 0f;
		if (null != orderGroup) {
			for (ShopGroup shop : orderGroup) {
				total += null != shop ? shop.getPromoDiscount() : 0;
			}
			
			Promotion promos = getSelectedPromo();
			if (null != promos) {
				total += promos.getDiscount() / 100.f;
			}
			total += discount / 100.f;
		}
		return total;
	}
	
	/**
	 * Always computes with paper set to false.
	 */
	public double getPayTotal() {
		return calcPayTotal(false);
	}
}
