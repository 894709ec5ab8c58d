/*
 * Gathers the parts of an item trade query into one object: delivery list, extra info, hidden
 * fields, item info, address need, pay, promotion and virtual info, plus an error code and
 * message. Each part is a separate object or string that stays null until its setter is called, so
 * callers should check for null before reading nested values. The constants hold the same text as
 * the part fields and name each part by one shared spelling.
 */
package com.taobao.business.purchase.dataobject.apidataobject.detail;

public class ItemQueryTradeInfo {
	public static final String DELIVERLIST = "deliverList";
	public static final String EXTINFO = "extInfo";
	public static final String HIDDEN = "hidden";
	public static final String ITEMINFO = "itemInfo";
	/**
	 * The value is stored as the string field needAddress, not a boolean, so callers must
	 * interpret its text themselves.
	 */
	public static final String NEEDADDRESS = "needAddress";
	public static final String PAYINFO = "payInfo";
	public static final String PROMINFO = "promInfo";
	public static final String VIRTUALINFO = "virtualInfo";

	/**
	 * The getter returns this array reference directly, so changes made through it show up in this
	 * object.
	 */
	private ChildInfo_DeliverList[] deliverList;
	/**
	 * Error code and message have no key constants and stay null until set.
	 */
	private String errCode = null;
	private String errInfo = null;
	private ChildInfo_ExtInfo extInfo;
	private ChildInfo_Hidden hidden;
	private ChildInfo_ItemInfo itemInfo;
	private String needAddress;
	private ChildInfo_PayInfo payInfo;
	private ChildInfo_PromInfo promInfo;
	private ChildInfo_VirtualInfo	virtualInfo;


	public ChildInfo_DeliverList[] getDeliverList() {
		return deliverList;
	}

	public String getErrCode() {
		return errCode;
	}

	public String getErrInfo() {
		return errInfo;
	}

	public ChildInfo_ExtInfo getExtInfo() {
		return extInfo;
	}

	public ChildInfo_Hidden getHidden() {
		return hidden;
	}

	public ChildInfo_ItemInfo getItemInfo() {
		return itemInfo;
	}

	public String getNeedAddress() {
		return needAddress;
	}

	public ChildInfo_PayInfo getPayInfo() {
		return payInfo;
	}

	public ChildInfo_PromInfo getPromInfo() {
		return promInfo;
	}

	public ChildInfo_VirtualInfo getVirtualInfo() {
		return virtualInfo;
	}

	public void setDeliverList(ChildInfo_DeliverList[] deliverList) {
		this.deliverList = deliverList;
	}

	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}

	public void setErrInfo(String errInfo) {
		this.errInfo = errInfo;
	}

	public void setExtInfo(ChildInfo_ExtInfo extInfo) {
		this.extInfo = extInfo;
	}

	public void setHidden(ChildInfo_Hidden hidden) {
		this.hidden = hidden;
	}

	public void setItemInfo(ChildInfo_ItemInfo itemInfo) {
		this.itemInfo = itemInfo;
	}

	public void setNeedAddress(String needAddress) {
		this.needAddress = needAddress;
	}

	public void setPayInfo(ChildInfo_PayInfo payInfo) {
		this.payInfo = payInfo;
	}

	public void setPromInfo(ChildInfo_PromInfo promInfo) {
		this.promInfo = promInfo;
	}

	public void setVirtualInfo(ChildInfo_VirtualInfo virtualInfo) {
		this.virtualInfo = virtualInfo;
	}



}
