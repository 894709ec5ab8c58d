package com.taobao.business.delivery.dataobject;

/**
 * A delivery address as the trade query returns it; deliverId is the address id the order is sent to.
 */
public class DeliveryInfo {
	public String deliverId;
	private String addressDetail;
	private String area;
	private String city;
	private String fullName;
	private String mobile;
	private String province;

	public void setDeliverId(String deliverId) {
		this.deliverId = deliverId;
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
}
