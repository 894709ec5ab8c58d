/*
 * Bundles an item's display values as plain strings: title, SKU description, picture URL, unit
 * price, promotional price and quantity. Each has a key constant with the field's name and a
 * simple getter and setter.
 */
package com.taobao.business.purchase.dataobject.apidata.classicapidata;

public class ChildInfo_ItemInfo {
	//Title
	public static final String TITLE = "title";
	//SKU 描述信息
	public static final String SKUDESC = "skuDesc";
	//图片
	public static final String PICURL = "picUrl";
	//单价
	public static final String PRICE = "price";
	//Prom价格
	public static final String PROMPRICE = "promPrice";
	// 数量(itemInfo)
	public static final String QUANTITY = "quantity";
    private String title;
    private String skuDesc;
    private String picUrl;
    /**
     * Both prices are text, so this class never compares or computes them. A price of "19.90"
     * beside a promPrice of "15.00" is kept exactly as given, and any arithmetic or check that
     * promPrice is lower belongs to the caller.
     */
    private String price;
    private String promPrice;
    private String quantity;
    
    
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
	public void setSkuDesc(String skuDesc) {
		this.skuDesc = skuDesc;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	

}
