package com.taobao.business.purchase.dataobject.dynamicdata;

/**
 * A fixed value of the order form (a promotion id, for example), sent back as it came.
 */
public class LabelFormatData extends IPurchaseDynamicData {

	public static class Feature {
		private String desc;

		public void setDesc(String desc) {
			this.desc = desc;
		}
	}

	private String value;
	private Feature feature;

	@Override
	public String getDataType() {
		return IPurchaseDynamicData.TYPE_LABEL;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setFeature(Feature feature) {
		this.feature = feature;
	}
}
