/*
 * Checks that a string is a date in a configured pattern within optional inclusive early and late
 * bounds, as DateValidator does.
 */
package com.taobao.business.purchase.dataobject.dynamicdata.validate;

import com.taobao.business.purchase.dataobject.dynamicdata.InputFormatData.Ivalidator;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeValidator implements Ivalidator {

	public static final String FORMAT = "format";
	public static final String EARLY = "early";		//起始时间
	public static final String LATE = "late";	//终止时间
	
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
	public String getValidatorType() {
		return "timeValidator";
	}
	
	public boolean isValidate(String curString) {
		
		// Checks strictly against the configured format (yyyy-MM-dd if none) and the early and
		// late bounds when set; null yields false.
		String pattern = (format == null || format.length() == 0) ? "yyyy-MM-dd" : format;
		// Built per call and non-lenient, so fields like month 13 are rejected rather than rolled
		// over.
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(pattern);
		mSimpleDateFormat.setLenient(false);
		boolean bool = false;
		try {
			// parse throws ParseException on unreadable input, which is caught below to give
			// false. Bounds are reparsed on each call. An unreadable non-empty bound also throws,
			// so every value then fails, whereas DateValidator ignores such a bound.
			Date date = mSimpleDateFormat.parse(curString);
			bool = (early == null || early.length() == 0 || !date.before(mSimpleDateFormat.parse(early)))
					&& (late == null || late.length() == 0 || !date.after(mSimpleDateFormat.parse(late)));
			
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
