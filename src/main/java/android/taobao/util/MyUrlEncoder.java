package android.taobao.util;

import java.net.URLEncoder;

public class MyUrlEncoder {

	/**
	 * URL-encodes in the given charset; null stays null, and an unknown charset leaves the text as
	 * it is.
	 */
	public static String encod(String value, String charset) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, charset);
		} catch (Exception e) {
			return value;
		}
	}
}
