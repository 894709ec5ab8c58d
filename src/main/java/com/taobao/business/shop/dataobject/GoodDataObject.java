package com.taobao.business.shop.dataobject;

import android.taobao.common.dataobject.ItemDataObject;

/**
 * An item of a shop's goods list: reservePrice is the list price, salePrice the price paid.
 */
public class GoodDataObject extends ItemDataObject {
	public String auctionId = "";
	public String title = "";
	public String picUrl = "";
	public String reservePrice = "";
	public String salePrice = "";
	public String sold = "";
}
