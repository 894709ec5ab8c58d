/*
 * Checks that a string is a date in a configured pattern and lies within optional inclusive early
 * and late bounds. ValidatorParseFactory fills format, early and late from JSON.
 */
package com.taobao.business.purchase.dataobject.dynamicdata.validate;

import com.taobao.business.purchase.dataobject.dynamicdata.InputFormatData.Ivalidator;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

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

		// Checks strictly against the configured format (yyyy-MM-dd if none) and the
		// early and late bounds when they can be read in that format; null yields false.
		String pattern = (format == null || format.length() == 0) ? "yyyy-MM-dd" : format;
		// A fresh formatter is made on each call, so no SimpleDateFormat, which is not
		// thread-safe, is shared across validations.
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(pattern);
		// Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling them
		// over.
		mSimpleDateFormat.setLenient(false);
		boolean bool = false;
		try {
			ParsePosition pos = new ParsePosition(0);
			// This parse overload returns null instead of throwing when no date can be read.
			Date date = mSimpleDateFormat.parse(value, pos);
			if (date != null) {
				Date earlyDate = parseBound(mSimpleDateFormat, early);
				Date lateDate = parseBound(mSimpleDateFormat, late);
				// Bounds are inclusive: a date equal to early or late passes.
				bool = (earlyDate == null || !date.before(earlyDate))
						&& (lateDate == null || !date.after(lateDate));
			}
		} catch (Exception e) {
		}
		return bool;
	}

	/**
	 * A bound that is empty, unparseable or followed by extra characters returns null, and so
	 * imposes no limit.
	 */
	private static Date parseBound(SimpleDateFormat f, String s) {
		if (s == null || s.length() == 0) {
			return null;
		}
		ParsePosition pos = new ParsePosition(0);
		Date d = f.parse(s, pos);
		return (d != null && pos.getIndex() == s.length()) ? d : null;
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
