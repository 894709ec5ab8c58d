/*
 * Holds one delivery address: contact name, phone, postcode, several region levels, free-text
 * detail, an id and a default marker stored as a string. Fields are public and also wrapped by
 * getters and setters. setDefault and isDefault convert between a boolean and that string flag.
 * copyTo and compareTo each work on a fixed subset of the fields rather than on all of them.
 */
package com.tmall.wireless.hd.module.delivery.dataobject;

import java.io.Serializable;

public class DeliveryInfo implements Serializable, Comparable{
	
	public String name;
	
	public String phone;
	
	public String postcode;
	
	public String province;
	
	public String city;
	
	public String district;
	
	public String street;
	
	public String detailAddress;
	
	/**
	 * Read by isDefault, which treats only the exact string "1" as default; null or any other
	 * value counts as not default.
	 */
	public String defaultFlag;
	
	public String id;
	
	public boolean isDefault(){
		return "1".equals(defaultFlag);
	}
	public String getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(String address) {
		this.detailAddress = address;
	}

	public void setDefaultFlag(String defaultFlag) {
		this.defaultFlag = defaultFlag;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}
	
	public DeliveryInfo() {		
	}
	
	/**
	 * Overwrites nine fields of another with this object's values; id is not copied, so the target
	 * keeps its own id.
	 */
	public void copyTo(DeliveryInfo another){
		another.city = city;
		another.detailAddress = detailAddress;
		another.street = street;
		another.province = province;
		another.name = name;
		another.phone = phone;
		another.postcode = postcode;
		another.district = district;
		another.defaultFlag = defaultFlag;
	}

	/**
	 * Returns 0 only when another is a DeliveryInfo whose name, phone, postcode, province, city,
	 * defaultFlag and id all equal this one's; district, street and detailAddress are not
	 * compared, and every other case, null included, yields -1, so the result acts as a
	 * same-or-not test rather than an ordering.
	 */
	@Override
	public int compareTo(Object another) {
		if(another != null
				&& another instanceof DeliveryInfo){
			DeliveryInfo info = (DeliveryInfo)another;
			if(info.name.equals(this.name)
					&& info.phone.equals(this.phone)
					&& info.postcode.equals(this.postcode)
					&& info.province.equals(this.province)
					&& info.city.equals(this.city)
					&& info.defaultFlag.equals(this.defaultFlag)
					&& info.id.equals(this.id)){
				return 0;
			}
		}
		return -1;
	}
	
	/**
	 * Writes "1" for true and "0" for false, so isDefault afterwards returns the same boolean that
	 * was passed in.
	 */
	public void setDefault(boolean isDefault){
		if(isDefault == true){
			defaultFlag = "1";
		}
		else{
			defaultFlag = "0";
		}
	}
}
