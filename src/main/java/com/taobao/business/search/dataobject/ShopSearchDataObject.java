package com.taobao.business.search.dataobject;

import android.taobao.common.dataobject.ItemDataObject;

/**
 * One shop of a shop search result page: title, logo, area, whether it is a mall shop (isb "1")
 * with its credit, main business, the link to its goods search and the seller's user id.
 */
public class ShopSearchDataObject extends ItemDataObject {
	public String title;
	public String picurl;
	public String area;
	public String isb;
	public String credit;
	public String mainBus;
	public String auctionSearch;
	public String suid;
}
