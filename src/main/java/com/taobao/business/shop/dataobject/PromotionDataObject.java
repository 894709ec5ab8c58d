package com.taobao.business.shop.dataobject;

/**
 * A promotion of a shop: one of its coupon activities.
 */
public class PromotionDataObject {
	public String id;
	public String name;
	public String discount;
	public String startTime;
	public String endTime;
}
