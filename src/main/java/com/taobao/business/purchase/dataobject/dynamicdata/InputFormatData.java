package com.taobao.business.purchase.dataobject.dynamicdata;

/**
 * A text field of the order form: its value, placeholder, display style and validators.
 */
public class InputFormatData extends IPurchaseDynamicData {

	/** One check of an input value; the validator package holds the kinds. */
	public interface Ivalidator {
		String getErrorString();

		String getValidatorType();

		boolean isValidate(String value);
	}

	public static class Feature {
		private String style;

		public void setStyle(String style) {
			this.style = style;
		}
	}

	private String value;
	private String placeholder;
	private Feature feature;
	private Ivalidator[] validator;

	@Override
	public String getDataType() {
		return IPurchaseDynamicData.TYPE_INPUT;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setPlaceholder(String placeholder) {
		this.placeholder = placeholder;
	}

	public void setFeature(Feature feature) {
		this.feature = feature;
	}

	public void setValidator(Ivalidator[] validator) {
		this.validator = validator;
	}
}
