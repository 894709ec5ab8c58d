package com.taobao.business.detail.dataobject;

import android.taobao.common.i.IMTOPDataObject;

/**
 * 运费: the fee from the item's location to destination. deliveryFeeType 0 and 2 show title, 1 the
 * titles of deliveryFees.
 */
public class Delivery implements IMTOPDataObject {
	public String deliveryFeeType;
	public String destination;
	public String title;
	public DeliveryFeesItem[] deliveryFees;
}
