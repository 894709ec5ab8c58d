/*
 * Holds the display fields of a purchased item (picture link, price, promotion price, quantity,
 * seller nick, SKU description, title), all as strings with plain accessors. Each constant has the
 * same text as its field, so callers can look fields up by one shared spelling.
 */
package com.taobao.business.purchase.dataobject.apidataobject.detail;

/**
 * 参数itemInfo 包含的内容
 * 
 * */
public class ChildInfo_ItemInfo {
	/**
	 * The values match the field names exactly; for example PROMPRICE is "promPrice", the same as
	 * the field below.
	 */
	public static final String PICURL = "picUrl";
	public static final String PRICE = "price";
	public static final String PROMPRICE = "promPrice";
	public static final String QUANTITY = "quantity";
	public static final String SELLERNICK = "sellerNick";
	public static final String SKUDESC = "skuDesc";
	public static final String TITLE = "title";

	private String picUrl;
	/**
	 * Price and promotion price are stored as raw strings, with no parsing, rounding or currency
	 * handling here.
	 */
	private String price;
	private String promPrice;
	/**
	 * Quantity stays a string, so any check or arithmetic on it falls to the caller.
	 */
	private String quantity;
	private String sellerNick;
	private String skuDesc;
	private String title;

	public String getPicUrl() {
		return picUrl;
	}

	public String getPrice() {
		return price;
	}

	public String getPromPrice() {
		return promPrice;
	}

	public String getQuantity() {
		return quantity;
	}

	public String getSellerNick() {
		return sellerNick;
	}

	public String getSkuDesc() {
		return skuDesc;
	}

	public String getTitle() {
		return title;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setPromPrice(String promPrice) {
		this.promPrice = promPrice;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public void setSellerNick(String sellerNick) {
		this.sellerNick = sellerNick;
	}

	public void setSkuDesc(String skuDesc) {
		this.skuDesc = skuDesc;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
