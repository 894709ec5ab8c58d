/*
 * Holds a list of PostInfo entries along with a default index and a current index, both starting
 * at 0.
 */
package com.taobao.business.purchase.dataobject.apidataobject.cart;

public class CartOrderPostPart {
	
	
	public static final String ORDER_POST_INFOPART = "orderPostInfoPart";

	public static final String ORDER_POST_INFOPART_LIST = "orderPostInfoPartList";
	
	private PostInfo[] orderPostInfoPartList;
	
	private int defaultPostIndex = 0;
	
	/**
	 * Neither setter checks the index against the length of orderPostInfoPartList. With an empty
	 * or null list, the starting 0 still points at no entry, so readers must check bounds first.
	 */
	private int currentPostIndex = 0;

	public int getCurrentPostIndex() {
		return currentPostIndex;
	}

	public PostInfo[] getOrderPostInfoPartList() {
		return orderPostInfoPartList;
	}

	public int getdefaultPostIndex() {
		return defaultPostIndex;
	}

	public void setCurrentPostIndex(int currentPostIndex) {
		this.currentPostIndex = currentPostIndex;
	}

	public void setOrderPostInfoPartList(PostInfo[] orderPostInfoPartList) {
		this.orderPostInfoPartList = orderPostInfoPartList;
	}

	public void setdefaultPostIndex(int defaultPostIndex) {
		this.defaultPostIndex = defaultPostIndex;
	}
	
	
	

}
