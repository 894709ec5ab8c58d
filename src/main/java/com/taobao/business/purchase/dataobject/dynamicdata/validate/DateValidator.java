package com.taobao.business.purchase.dataobject.dynamicdata.validate;

import com.taobao.business.purchase.dataobject.dynamicdata.InputFormatData.Ivalidator;

import java.text.SimpleDateFormat;

public class DateValidator implements Ivalidator {
	
	public static final String FORMAT = "format";
	public static final String EARLY = "early";
	public static final String LATE = "late";

	private String format;
	private String early;
	private String late;

	public String getEarly() {
		return early;
	}
	@Override
	public String getErrorString() {
		return "请输入正确的时间格式 YYYY-MM-dd";
	}

	public String getFormat() {
		return format;
	}
	public String getLate() {
		return late;
	}

	@Override
	public String getValidatorType() {
		return "dateValidator";
	}

	@Override
	public boolean isValidate(String value) {

		// Always checks against yyyy-MM-dd, ignoring format, early and late. Lenient parsing
		// accepts "2020-13-40", trailing text is ignored, and null yields false.
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		boolean bool = false;
		try {
			mSimpleDateFormat.parse(value);
			bool = true;
		} catch (Exception e) {
		}
		return bool;
	}
	public void setEarly(String early) {
		this.early = early;
	}
	
	public void setFormat(String format) {
		this.format = format;
	}

	public void setLate(String late) {
		this.late = late;
	}
}
