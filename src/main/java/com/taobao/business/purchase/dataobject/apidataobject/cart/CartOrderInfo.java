/*
 * Holds the order ids returned for a cart purchase, each kind packed into one string (bizOrderIds,
 * alipayOrderIds), plus an error code and message that have no key constants.
 */
package com.taobao.business.purchase.dataobject.apidataobject.cart;

public class CartOrderInfo {
	
	public static final String BIZORDERIDS = "bizOrderIds";
	public static final String ALIPAYORDERIDS = "alipayOrderIds";
	
	private String alipayOrderIds;
	private String bizOrderIds;
	/**
	 * errCode and errInfo start null and change only through their setters.
	 */
	private String errCode;
	private String errInfo;
	public String getAlipayOrderIds() {
		return alipayOrderIds;
	}
	public String getBizOrderIds() {
		return bizOrderIds;
	}
	public String getErrCode() {
		return errCode;
	}
	public String getErrInfo() {
		return errInfo;
	}
	public void setAlipayOrderIds(String alipayOrderIds) {
		this.alipayOrderIds = alipayOrderIds;
	}
	public void setBizOrderIds(String bizOrderIds) {
		this.bizOrderIds = bizOrderIds;
	}
	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}
	public void setErrInfo(String errInfo) {
		this.errInfo = errInfo;
	}
	
	

}
