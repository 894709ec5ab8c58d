/*
 * Holds the result of placing an order: order and payment identifiers, a buyer number, a next
 * link, a pay flag, and an error code and message. Fields are strings set and read through
 * accessors, except two public fields that are read and written directly.
 */
package com.taobao.business.purchase.dataobject.apidataobject.detail;

public class DetailOrderInfo {
	public static final String ALIPAYORDERID = "alipayOrderId";
	public static final String BIZORDERID = "bizOrderId";
	/**
	 * The constant is named BUYNUMID but its text is "buyerNumId", which matches the field
	 * buyerNumId rather than the constant's own name.
	 */
	public static final String BUYNUMID = "buyerNumId";
	public static final String NEXTURL = "nextUrl";
	public static final String SECRITYPAY = "secrityPay";

	/**
	 * These two public fields have no accessors and no key constant, so code reaches them
	 * directly.
	 */
	public String orderKey;
	public String time;

	private String alipayOrderId;
	private String bizOrderId;
	private String buyerNumId;
	/**
	 * The error fields have no key constants; err_Code starts null, which is also Java's default
	 * for a field.
	 */
	private String err_Str;
	private String err_Code = null;
	private String nextUrl;
	private String secrityPay;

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

	public void setErr_Code(String err_Code) {
		this.err_Code = err_Code;
	}

	public void setErr_Str(String err_Str) {
		this.err_Str = err_Str;
	}

	public void setNextUrl(String nextUrl) {
		this.nextUrl = nextUrl;
	}

	public void setSecrityPay(String secrityPay) {
		this.secrityPay = secrityPay;
	}

}
