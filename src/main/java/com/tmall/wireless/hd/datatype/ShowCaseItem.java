/*
 * Reads one item of a ShowCase from JSON and keeps the owning ShowCase. The picture URL is
 * replaced by the result of ImageUrlResizer before it is stored.
 */
package com.tmall.wireless.hd.datatype;

import com.tmall.wireless.hd.utils.ImageUrlResizer;

import org.json.JSONObject;

public class ShowCaseItem{
	private String auctionId, title, sold, reservePrice, salePrice, auctionType, hdfk, quantity, totalSoldQuantity, picUrl;

	final ShowCase showCase;

	public ShowCaseItem(final ShowCase showCase, final JSONObject json) {
		this.showCase = showCase;
		if (json != null) {
			auctionId = json.optString("auctionId");
			title = json.optString("title");
			sold = json.optString("sold");
			reservePrice = json.optString("reservePrice");
			salePrice = json.optString("salePrice");
			auctionType = json.optString("auctionType");
			hdfk = json.optString("hdfk");
			quantity = json.optString("quantity");
			totalSoldQuantity = json.optString("totalSoldQuantity");
			picUrl = json.optString("picUrl");
			// Only the resized URL is kept; the raw value read just before is overwritten and is
			// not kept anywhere else.
			picUrl = ImageUrlResizer.resizeImageUrl(15, picUrl);
		}
	}

	public String getAuctionId() {
		return auctionId;
	}

	public String getTitle() {
		return title;
	}

	public String getReservePrice() {
		return reservePrice;
	}

	public String getSalePrice() {
		return salePrice;
	}

	public String getPicUrl() {
		return picUrl;
	}

}
