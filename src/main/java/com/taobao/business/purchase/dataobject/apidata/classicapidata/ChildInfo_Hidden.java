/*
 * Carries five text values for one child entry: SKU id, outer order id, item id, quantity and
 * buyer insurance data. Each has a key constant whose value matches the field's name, plus a plain
 * getter and setter.
 */
package com.taobao.business.purchase.dataobject.apidata.classicapidata;

public class ChildInfo_Hidden {
	//SKUID
	public static final String SKUID = "skuId";
	//外部订单ID
	public static final String OUTORDERID = "outOrderId";
	//商品ID
	public static final String ITEMID = "itemId";
	//数量
	public static final String QUANTITY = "quantity";
	//买家保险数据
	public static final String INSUREDATA= "insureData";
	
	private String skuId;
	
	private String outOrderId;
	
	private String itemId;
	
	/**
	 * Quantity is held as a String, so nothing here parses it or checks its range; a value such as
	 * "2" is stored and returned unchanged, and any numeric check falls to the caller.
	 */
	private String quantity;
	
	private String insureData;
	
	public String getInsureData() {
		return insureData;
	}
	public String getItemId() {
		return itemId;
	}
	public String getOutOrderId() {
		return outOrderId;
	}
	public String getQuantity() {
		return quantity;
	}
	public String getSkuId() {
		return skuId;
	}
	public void setInsureData(String insureData) {
		this.insureData = insureData;
	}
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
	public void setOutOrderId(String outOrderId) {
		this.outOrderId = outOrderId;
	}
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}
	

}
