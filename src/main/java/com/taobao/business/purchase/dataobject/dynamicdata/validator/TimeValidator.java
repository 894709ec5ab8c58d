package com.taobao.business.purchase.dataobject.dynamicdata.validator;

import com.taobao.business.purchase.dataobject.dynamicdata.InputFormatData.Ivalidator;

import java.text.SimpleDateFormat;

public class TimeValidator implements Ivalidator{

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

	@Override
	public boolean isValidate(String value){
		// The pattern is always yyyy-MM-dd. Parsing is lenient by default, so an out-of-range
		// month or day rolls over and still passes.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		boolean ret = false;
		try{
			df.parse(value);
			ret = true;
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

		return "timeValidator";
	}
}
