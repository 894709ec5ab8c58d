package com.taobao.business.detail.dataobject;

import android.taobao.common.i.IMTOPDataObject;

/**
 * 商品: the item part of the detail. Prices are in cents; tag.value is a number whose bits mark
 * kinds of item (bit 25: pre-sale).
 */
public class Item implements IMTOPDataObject {
	public String itemNumId;
	public String title;
	public String price;
	public String[] picsPath;
	public boolean sku;
	public String quantity;
	public String location;
	public String itemStatus;
	public Tag tag;
	public String totalSoldQuantity;
	public String evaluateCount;

	public static class Tag implements IMTOPDataObject {
		public String value;
	}
}
