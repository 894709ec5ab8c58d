package com.taobao.mtop.components.util;

/**
 * <p>组件内的字符串工具</p>
 */
public final class TBStringUtils {

	private TBStringUtils() {
	}

	/**
	 * null or "" is empty; blanks are not.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
