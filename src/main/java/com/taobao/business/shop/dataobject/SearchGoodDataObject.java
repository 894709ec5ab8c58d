/*
 * Search-result good that adds shop id, shop title and current sort to GoodDataObject. Several
 * accessors read or write inherited fields under other names: auction_url maps to auctionId,
 * pic_url to picUrl, price to reservePrice and sold_count to sold.
 */
package com.taobao.business.shop.dataobject;

public class SearchGoodDataObject extends GoodDataObject{
	public String shopID = "";

	public String shopTitle = "";

	public String currentSort = "";
	
	
	/**
	 * Returns the stored auction id as it is; no URL is built from it.
	 */
	public String getAuction_url() {
		return auctionId;
	}

	public String getCurrentSort() {
		return currentSort;
	}

	public String getPic_url() {
		return picUrl;
	}

	public String getPrice() {
		return reservePrice;
	}

	public String getShopID() {
		return shopID;
	}

	public String getShopTitle() {
		return shopTitle;
	}

	public String getSold_count() {
		return sold;
	}

	
	public void setAuction_url(String auction_url) {
		this.auctionId = auction_url;
	}

	public void setCurrentSort(String currentSort) {
		this.currentSort = currentSort;
	}

	public void setPic_url(String pic_url) {
		this.picUrl = pic_url;
	}

	public void setPrice(String price) {
		this.reservePrice = price;
	}

	public void setShopID(String shopID) {
		this.shopID = shopID;
	}

	public void setShopTitle(String shopTitle) {
		this.shopTitle = shopTitle;
	}

	public void setSold_count(String soldCount) {
		this.sold = soldCount;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
}
