/*
 * Holds the outcome of placing an order: two order ids, a buyer number id, a next URL, a
 * secrityPay string, and an error string and code. Key constants carry the data field names.
 * BUYNUMID is named differently, but its value is "buyerNumId".
 */
package com.taobao.business.purchase.dataobject.apidata.classicapidata;

public class OrderInfo {

	public static final String ALIPAYORDERID = "alipayOrderId";
	public static final String BIZORDERID = "bizOrderId";
	public static final String BUYNUMID = "buyerNumId";
	public static final String NEXTURL = "nextUrl";
	public static final String SECRITYPAY = "secrityPay";
	
	private String alipayOrderId;
	private String bizOrderId;
	private String buyerNumId;
	private String nextUrl;
	private String secrityPay;
	
	/**
	 * err_Str starts null by Java default and err_Code by explicit assignment. Neither has a key
	 * constant, and both stay null until their setters run, so a null err_Code means no code was
	 * set.
	 */
	private String err_Str;
	private String err_Code = null;
	public String getAlipayOrderId() {
		return alipayOrderId;
	}
	public String getBizOrderId() {
		return bizOrderId;
	}
	public String getBuyerNumId() {
		return buyerNumId;
	}
	public String getErr_Code() {
		return err_Code;
	}
	public String getErr_Str() {
		return err_Str;
	}
	public String getNextUrl() {
		return nextUrl;
	}
	public String getSecrityPay() {
		return secrityPay;
	}
	public void setAlipayOrderId(String alipayOrderId) {
		this.alipayOrderId = alipayOrderId;
	}
	public void setBizOrderId(String bizOrderId) {
		this.bizOrderId = bizOrderId;
	}
	public void setBuyerNumId(String buyerNumId) {
		this.buyerNumId = buyerNumId;
	}
	public void setErr_Code(String errCode) {
		err_Code = errCode;
	}
	public void setErr_Str(String errStr) {
		err_Str = errStr;
	}
	public void setNextUrl(String nextUrl) {
		this.nextUrl = nextUrl;
	}
	public void setSecrityPay(String secrityPay) {
		this.secrityPay = secrityPay;
	}
	
}
