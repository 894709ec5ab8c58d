/*
 * Collects the result of an item trade query: a needAddress string, one object each for pay,
 * hidden, item, promotion, extension and virtual data, an array of deliver entries, and an error
 * code and message. Key constants hold each section's name. Callers fill the object through
 * setters and read it back through getters. No method ties the fields together, so setting errCode
 * neither clears nor blocks the other sections. toString renders every field in declaration order.
 */
package com.taobao.business.purchase.dataobject.apidata.classicapidata;

import java.util.Arrays;

public class ItemQueryTradeInfo {
    //NeedAddress标志
    public static final String NEEDADDRESS = "needAddress";
    //PayInfo标志
    public static final String PAYINFO = "payInfo";
    //Hidden字段
    public static final String HIDDEN = "hidden";
    //ItemInfo标志
    public static final String ITEMINFO = "itemInfo";
    //PromInfo标志
    public static final String PROMINFO = "promInfo";
    //extInfo标志
    public static final String EXTINFO = "extInfo";
    //DeliverInfo标志
    public static final String DELIVERLIST = "deliverList";
    //VirtualInfo标志
    public static final String VIRTUALINFO = "virtualInfo";
    
    //输出字段
    private String needAddress;
    private ChildInfo_PayInfo payInfo;
    private ChildInfo_Hidden hidden;
    private ChildInfo_ItemInfo itemInfo;
    private ChildInfo_PromInfo promInfo;  
    private ChildInfo_ExtInfo extInfo;
    private ChildInfo_DeliverList[] deliverList;
    private ChildInfo_VirtualInfo virtualInfo;
    
	/**
	 * Both start null explicitly, which is the same as the Java default; a non-null value appears
	 * only after setErrInfo or setErrCode.
	 */
	private String errInfo = null;
	private String errCode = null;
	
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
	
	/**
	 * StringBuilder.append(Object) writes each field and writes "null" for a section not set, so
	 * an empty object reads "ItemQueryTradeInfo [needAddress=null, payInfo=null, ...
	 * errCode=null]". Child types with no toString of their own, such as ChildInfo_Hidden, print
	 * as class name plus hash.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ItemQueryTradeInfo [");
		sb.append("needAddress=");
		sb.append(this.needAddress);
		sb.append(", ");
		sb.append("payInfo=");
		sb.append(this.payInfo);
		sb.append(", ");
		sb.append("hidden=");
		sb.append(this.hidden);
		sb.append(", ");
		sb.append("itemInfo=");
		sb.append(this.itemInfo);
		sb.append(", ");
		sb.append("promInfo=");
		sb.append(this.promInfo);
		sb.append(", ");
		sb.append("extInfo=");
		sb.append(this.extInfo);
		sb.append(", ");
		sb.append("deliverList=");
		// Arrays.toString prints the elements one by one, as "[a, b]", and prints "null" for a
		// null array; appending the array directly would give only its type and hash.
		sb.append(Arrays.toString(this.deliverList));
		sb.append(", ");
		sb.append("virtualInfo=");
		sb.append(this.virtualInfo);
		sb.append(", ");
		sb.append("errInfo=");
		sb.append(this.errInfo);
		sb.append(", ");
		sb.append("errCode=");
		sb.append(this.errCode);
		sb.append("]");
		return sb.toString();
	}
    
}
