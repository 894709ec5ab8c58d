/*
 * Accepts input only when a configured regular expression matches the whole of it, ignoring case,
 * and reports a fixed format error message otherwise.
 */
package com.taobao.business.purchase.dataobject.dynamicdata.validator;

import com.taobao.business.purchase.dataobject.dynamicdata.InputFormatData.Ivalidator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexValidator implements Ivalidator{

	/**
	 * 参数key，表示正则表达式
	 */
	public static final String REGEXP = "regexp";

	/**
	 * 参数String，正则表达式的字符串
	 */
	private String regexp;

	public String getRegexp() {
		return regexp;
	}
	public void setRegexp(String regexp) {
		this.regexp = regexp;
	}
	@Override
	public String getErrorString() {
		return "格式错误";
	}
	@Override
	public String getValidatorType() {

		return "regexValid";
	}
	/**
	 * The pattern is compiled on each call, and matches() needs the full string to match, so with
	 * regexp "[a-z]+" the value "ABC" passes but "ab1" fails.
	 */
	@Override
	public boolean isValidate(String value) {

		Pattern pattern = Pattern.compile(regexp, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(value);
		return matcher.matches();
	}

}
