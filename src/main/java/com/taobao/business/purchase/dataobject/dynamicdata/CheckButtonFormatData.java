/*
 * Dynamic data entry of type "checkButton" that carries a string value and a Feature with checked,
 * disabled, group and price as strings. Feature is created and attached by the caller through
 * setFeature; the constructor sets nothing, so feature is null until then.
 */
package com.taobao.business.purchase.dataobject.dynamicdata;

public class CheckButtonFormatData extends IPurchaseDynamicData {

	/**
	 * Every Feature field is a string, so the checked and disabled states are held as text and
	 * read by comparing strings.
	 */
	public static class Feature {
		/**
		 * CHECKED and CHECKED_VALUE hold the same text "checked", so a comparison against either
		 * gives the same result; DISABLED and DISABLED_VaLUE likewise both hold "disabled".
		 */
		public static final String CHECKED = "checked";
		public static final String CHECKED_VALUE = "checked";
		public static final String DISABLED = "disabled";
		public static final String DISABLED_VaLUE = "disabled";
		public static final String GROUP = "group";
		public static final String PRICE = "price";
		private String checked;
		private String disabled;
		private String group;

		private String price;

		public String getChecked() {
			return checked;
		}

		public String getDisabled() {
			return disabled;
		}

		public String getGroup() {
			return group;
		}

		public String getPrice() {
			return price;
		}

		public void setChecked(String checked) {
			this.checked = checked;
		}

		public void setDisabled(String disabled) {
			this.disabled = disabled;
		}

		public void setGroup(String group) {
			this.group = group;
		}

		public void setPrice(String price) {
			this.price = price;
		}

	}

	public static final String FEATURE = "feature";
	public static final String VALUE = "value";
	private Feature feature;
	private String value;

	/**
	 * Leaves feature and value null; getFeature returns null until setFeature is called.
	 */
	public CheckButtonFormatData() {
	}

	@Override
	public String getDataType() {
		return "checkButton";
	}

	public Feature getFeature() {
		return feature;
	}

	public String getValue() {
		return value;
	}

	public void setFeature(Feature feature) {
		this.feature = feature;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
