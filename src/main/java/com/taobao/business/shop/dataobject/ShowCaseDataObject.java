package com.taobao.business.shop.dataobject;

/**
 * A showcase of a shop: its id (for the showcase goods list), title and number of items.
 */
public class ShowCaseDataObject {
	public String id;
	public String title;
	public String count;
}
