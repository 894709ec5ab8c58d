/*
 * Parses one line of an order result into flat fields and nested objects, then answers the
 * selection questions the shop totals need. ShopGroup reads getPayPrice, getWeight and
 * getSelectedPromo of every item, and the delivery of its first item for postage. Promotions and
 * services carry their own selected flag from the JSON; the insurance choice is held here as an
 * index the caller sets.
 */
package com.tmall.wireless.common.datatype.buy;

import com.tmall.wireless.common.datatype.BaseDataObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One item line of an order being confirmed. Prices are in cents and weights in grams. The main
 * item of a shop also carries the shop's delivery choices, invoice, insurances and points.
 */
public class OrderItem extends BaseDataObject {
	private String cartId;
	private String itemId;
	private long skuId;
	private long sellerId;
	private String outOrderId;
	private String title;
	private String pic;
	private String sku;
	private long quantity;
	private long salePrice;
	private long totalPrice;
	private long prepayPrice;
	private int weight;
	private String cbid;
	private long cbopt;
	private ArrayList<Promotion> promos;
	private ArrayList<ServiceItem> services;
	private TMCycleDate cycleDate;
	private PostageGroup delivery;
	private Invoice invoice;
	private ArrayList<InsuranceItem> insurances;
	/**
	 * -1 selects no insurance until setInsuranceIndex is called.
	 */
	private int insuranceIndex = -1;
	private TMPointInfo itemPoint;

	public OrderItem(JSONObject jsonObject) {
		// A null object leaves every string, list and nested object null and every number 0, so
		// callers must check getPromos, getServices, getInsurances and getItemPoint for null.
		if (null != jsonObject) {
			cartId = jsonObject.optString("cartId", "");
			itemId = jsonObject.optString("itemId", "");
			skuId = jsonObject.optLong("skuId", 0);
			sellerId = jsonObject.optLong("sellerId", 0);
			outOrderId = jsonObject.optString("outOrderId", "");
			title = jsonObject.optString("title", "");
			pic = jsonObject.optString("pic", "");
			sku = jsonObject.optString("sku", "");
			quantity = jsonObject.optLong("quantity", 0);
			salePrice = jsonObject.optLong("salePrice", 0);
			totalPrice = jsonObject.optLong("totalPrice", 0);
			prepayPrice = jsonObject.optLong("prepayPrice", 0);
			weight = jsonObject.optInt("weight", 0);
			cbid = jsonObject.optString("cbid", "");
			cbopt = jsonObject.optLong("cbopt", 0);
			promos = Promotion.parseList(jsonObject.optJSONArray("promos"));
			services = ServiceItem.parseList(jsonObject.optJSONArray("services"));
			// cycleDate, delivery and invoice stay null unless their key is present.
			if (jsonObject.has("cycleDate")) {
				cycleDate = new TMCycleDate(jsonObject.optJSONObject("cycleDate"));
			}
			if (jsonObject.has("delivery")) {
				delivery = new PostageGroup(jsonObject.optJSONObject("delivery"));
			}
			if (jsonObject.has("invoice")) {
				invoice = new Invoice(jsonObject.optJSONObject("invoice"));
			}
			insurances = InsuranceItem.parseList(jsonObject.optJSONArray("insurances"));
			// itemPoint is built even without the key, so an absent "itemPoint" gives zero points
			// and an insurance threshold of -1.
			itemPoint = new TMPointInfo(jsonObject.optJSONObject("itemPoint"));
		}
	}

	public static ArrayList<OrderItem> parseList(JSONArray jsonArray) {
		ArrayList<OrderItem> items = new ArrayList<OrderItem>();
		for (int i = 0; null != jsonArray && i < jsonArray.length(); i++) {
			items.add(new OrderItem(jsonArray.optJSONObject(i)));
		}
		return items;
	}

	public String getCartId() {
		return cartId;
	}

	public String getItemId() {
		return itemId;
	}

	public long getSkuId() {
		return skuId;
	}

	public long getSellerId() {
		return sellerId;
	}

	public String getOutOrderId() {
		return outOrderId;
	}

	public String getTitle() {
		return title;
	}

	public String getPic() {
		return pic;
	}

	public String getSku() {
		return sku;
	}

	public long getQuantity() {
		return quantity;
	}

	public long getSalePrice() {
		return salePrice;
	}

	public long getTotalPrice() {
		return totalPrice;
	}

	/** The deposit when paper is set and the item has one, else the total; cents. */
	long getPayPrice(boolean paper) {
		// Example: prepayPrice 5000 and totalPrice 20000 give 5000 with paper and 20000 without;
		// prepayPrice 0 gives 20000 either way. ShopGroup.computeTotal divides the result by 100
		// to get yuan.
		return paper && prepayPrice > 0 ? prepayPrice : totalPrice;
	}

	public int getWeight() {
		return weight;
	}

	public String getCbid() {
		return cbid;
	}

	public long getCbopt() {
		return cbopt;
	}

	public ArrayList<Promotion> getPromos() {
		return promos;
	}

	public Promotion getSelectedPromo() {
		// Returns the first selected promotion; any later selected ones are ignored.
		for (int i = 0; null != promos && i < promos.size(); i++) {
			if (promos.get(i).isSelected()) {
				return promos.get(i);
			}
		}
		return null;
	}

	public ArrayList<ServiceItem> getServices() {
		return services;
	}

	/** The ids of the selected services joined with ",", "" when none. */
	public String getSelectedServiceIds() {
		StringBuilder ids = new StringBuilder();
		for (int i = 0; null != services && i < services.size(); i++) {
			if (services.get(i).isSelected()) {
				// The comma goes before every id but the first: selected a and c with b unselected
				// give "a,c".
				ids.append(ids.length() > 0 ? "," : "").append(services.get(i).getId());
			}
		}
		return ids.toString();
	}

	public TMCycleDate getCycleDate() {
		return cycleDate;
	}

	public PostageGroup getDelivery() {
		return delivery;
	}

	public Invoice getInvoice() {
		return invoice;
	}

	public ArrayList<InsuranceItem> getInsurances() {
		return insurances;
	}

	/** -1 or an index outside the list selects none. */
	public void setInsuranceIndex(int index) {
		// Nothing checks the index here; the range is applied only when getSelectedInsurance reads
		// it.
		insuranceIndex = index;
	}

	public InsuranceItem getSelectedInsurance() {
		// An index past the end of the list returns null rather than throwing.
		return null != insurances && insuranceIndex >= 0 && insuranceIndex < insurances.size()
				? insurances.get(insuranceIndex) : null;
	}

	public TMPointInfo getItemPoint() {
		return itemPoint;
	}
}
