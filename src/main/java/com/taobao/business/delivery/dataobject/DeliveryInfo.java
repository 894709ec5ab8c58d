/*
 * Holds one delivery address as plain fields; DeliveryBusiness fills it from the app's address
 * objects, and ChildInfo_DeliverList carries one as its address.
 */
package com.taobao.business.delivery.dataobject;

/**
 * A delivery address as the trade query returns it; deliverId is the address id the order is sent to.
 */
public class DeliveryInfo {
	/**
	 * Public as well as behind getDeliverId, so callers may read it directly.
	 */
	public String deliverId;
	/**
	 * DeliveryBusiness puts the manager's city here and the manager's detail address into area.
	 */
	private String addressDetail;
	private String area;
	private String city;
	private String fullName;
	private String mobile;
	private String province;
	/**
	 * divisionCode, post and status have setters only; nothing in this class reads them back.
	 */
	private String divisionCode;
	private String post;
	private String status;

	public void setDeliverId(String deliverId) {
		this.deliverId = deliverId;
	}

	public String getDeliverId() {
		return deliverId;
	}

	public String getAddressDetail() {
		return addressDetail;
	}

	public void setAddressDetail(String addressDetail) {
		this.addressDetail = addressDetail;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setDivisionCode(String divisionCode) {
		this.divisionCode = divisionCode;
	}

	public void setPost(String post) {
		this.post = post;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
