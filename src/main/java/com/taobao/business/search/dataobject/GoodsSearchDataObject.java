package com.taobao.business.search.dataobject;

import android.taobao.common.dataobject.ItemDataObject;

/**
 * One item of a goods search result page, as the search parsers fill it.
 */
public class GoodsSearchDataObject extends ItemDataObject {
	public String itemId;
	public String title;
	public String price;
	public String priceWithRate;
	public String picUrl;
	public String area;
	public String selled;
	public String credit;
	public String userType;
	public String userId;
	public String nick;
}
