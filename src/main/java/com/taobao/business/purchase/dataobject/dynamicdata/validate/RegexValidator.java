/*
 * Accepts input only when the whole string matches a configured regular expression, ignoring case.
 */
package com.taobao.business.purchase.dataobject.dynamicdata.validate;

import com.taobao.business.purchase.dataobject.dynamicdata.InputFormatData.Ivalidator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexValidator implements Ivalidator {

	public static final String REGEXP = "regexp";
	private String regexp;

	public String getErrorString() {
		return "格式错误";
	}

	public String getRegexp() {
		return regexp;
	}

	public String getValidatorType() {
		return "regexValid";
	}


	public boolean isValidate(String curString) {

		boolean isV = true;

		int flag = Pattern.CASE_INSENSITIVE;
		// The pattern is compiled on every call, and a null regexp or null input throws
		// NullPointerException. matches() needs the full string to match, so "ab" fails the
		// pattern "a".
		Pattern p = Pattern.compile(regexp, flag);
		Matcher m = p.matcher(curString);
		isV = m.matches();
		return isV;
	}

	public void setRegexp(String regexp) {
		this.regexp = regexp;
	}
}
