package com.taobao.business.purchase.dataobject.dynamicdata.validator;

import com.taobao.business.purchase.dataobject.dynamicdata.InputFormatData.Ivalidator;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateValidator implements Ivalidator{

	public static final String EARLY = "early";
	public static final String LATE = "late";
	public static final String FORMAT = "format";

	private String early;//用日期表示最早日期
	private String late;//用日期表示最晚的日期



	private String format;//日期的格式    ex：yyyy-MM-dd

	public String getEarly() {
		return early;
	}

	public void setEarly(String early) {
		this.early = early;
	}

	public String getLate() {
		return late;
	}

	public void setLate(String late) {
		this.late = late;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public boolean isValidate(String value){
		// The configured pattern is used, falling back to yyyy-MM-dd. Parsing is strict, and the
		// date must lie within the configured earliest and latest dates when they are set.
		String pattern = (format == null || format.length() == 0) ? "yyyy-MM-dd" : format;
		SimpleDateFormat df = new SimpleDateFormat(pattern);
		df.setLenient(false);
		boolean ret = false;
		try{
			Date d = df.parse(value);
			ret = true;
			if(early != null && early.length() > 0 && d.before(df.parse(early))){
				ret = false;
			}
			if(late != null && late.length() > 0 && d.after(df.parse(late))){
				ret = false;
			}
		}catch(Exception e){
			ret = false;
		}

		return ret;
	}
	@Override
	public String getErrorString() {

		return "请输入正确的时间格式 YYYY-MM-dd";
	}

	@Override
	public String getValidatorType() {

		return "dateValidator";
	}
}
