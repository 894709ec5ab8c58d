/*
 * Coupon record filled by the coupon apply and query parsers. Fields default to empty strings and
 * status to NORMAl, so any field a parser does not set is not null.
 */
package com.taobao.business.shop.dataobject;

import android.taobao.common.dataobject.ItemDataObject;

/**
 * @Description: 优惠券结构
 */
public class CouponDataObject extends ItemDataObject {
	/**
	 * @Description: 优惠券状态
	 */
	public enum COUPON_STATS {
		NORMAl, WAITING, DONE,
	}

	public COUPON_STATS status = COUPON_STATS.NORMAl;
	public String id = "";
	public String name = "";
	public String discount = "";
	public String endTime = "";
	public String startTime = "";
	public String useCondition = "";
	public String leftCount = "";
	public String personLimitCount = "";
}
