package com.taobao.business.purchase.dataobject.dynamicdata;

/**
 * One choice of a radio, checkbox, select or cascade entry. feature is set only when the choice
 * carries a price.
 */
public class Cell {

	public static class Feature {
		public String price;
		public String group;
		public String checked;
		public String disabled;
	}

	public Feature feature;
	private String key;
	private String name;
	private String type;
	private String value;

	public void setKey(String key) {
		this.key = key;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
