package com.taobao.business.shop.dataobject;

/**
 * A shop as the shop info call gives it.
 */
public class ShopInfoDataObject {
	public String id;
	public String sellerId;
	public String title;
	public String nick;
	public String picUrl;
}
