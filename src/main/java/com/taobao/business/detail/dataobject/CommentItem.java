package com.taobao.business.detail.dataobject;

import android.taobao.common.dataobject.ItemDataObject;

/**
 * One buyer comment of an item: who wrote it, the rating, the text, its date, the seller's reply
 * and the SKU bought ("颜色:红色  尺码:M").
 */
public class CommentItem extends ItemDataObject {
	public String buyerID;
	public String buyerNick;
	public String buyerRank;
	public String annoy;
	public String rateType;
	public String content;
	public String date;
	public String reply;
	public String sku;
}
