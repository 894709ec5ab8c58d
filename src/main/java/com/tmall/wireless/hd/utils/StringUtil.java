/*
 * Static text helpers built on TextFormatter: currency prefixing, aliases of toText and
 * toPairArray, parsing of delimited key-value strings, and small conversions such as trimming
 * dotted names, cents to yuan and undoing HTML entities.
 */
package com.tmall.wireless.hd.utils;

import com.tmall.wireless.common.util.TextFormatter;
import com.tmall.wireless.common.core.EnvironmentHolder;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public class StringUtil extends TextFormatter {

	private static final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");

	public static String prefixYuan(String money) {
		// Null gives an empty string rather than a bare currency sign.
		if (money == null) {
			return "";
		}
		return "\uffe5" + money;
	}

	public static String prefixYuan(Object money) {
		return prefixYuan(money == null ? null : money.toString());
	}

	/** The value's text, "" for null (callers' other names for toText). */
	public static String toSafeString(Object value) {
		return toText(value);
	}

	public static String safeString(Object value) {
		return toText(value);
	}

	public static String formatValue(Object value) {
		return toText(value);
	}

	public static String toLong(Object value) {
		return toText(value);
	}

	public static String encodeValue(Object value) {
		return toText(value);
	}

	/** "key=value" pairs of the map, as toPairArray. */
	public static String[] buildParamString(HashMap<String, Object> map) {
		return toPairArray(map);
	}

	public static String[] toStaArgs(HashMap<String, Object> map) {
		return toPairArray(map);
	}

	public static String getAppVersion() {
		return EnvironmentHolder.get().getConfigManager().getAppVersion();
	}

	public static String getVersionString() {
		return getAppVersion();
	}
 
	/**
	 * Both separators are regular expressions as String.split takes them. Pieces with fewer than
	 * two parts are dropped, parts past the second are ignored, and a repeated key keeps its last
	 * value. For "a=1&b&c=2=3" with "&" and "=", the result is {a=1, c=2}. Any null argument gives
	 * null.
	 */
	public static HashMap<String, String> parseKeyValues(String paramStr, String split1, String split2) {
		if (paramStr == null || split1 == null || split2 == null) {
			return null;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		String[] pairStrs = paramStr.split(split1);
		if (pairStrs != null && pairStrs.length > 0) {
			for (String pair : pairStrs) {
				String[] kv = pair.split(split2);
				if (kv != null && kv.length >= 2) {
					params.put(kv[0], kv[1]);
				}
			}
		}
		
		return params;
	}
	
	private static String[] cachedParams = null;
	public static String appendChannel(String str) {
		// A null string counts as empty, so only the channel id is returned.
		str = toText(str);
		return str + EnvironmentHolder.get().getConfigManager().getChannelId();
	}

	public static String lastSegmentText(String text) {
		int index = -1;
		// Takes the text after the last dot only if that dot is not the first character: "a.b.c"
		// gives "c", ".x" stays ".x", and "ab." gives "".
		if (text != null && (index = text.lastIndexOf(".")) > 0) {
			return toText(text.substring(index + 1));
		}
		return toText(text);
	}
	
	public static String commasToSemicolons(String text) {
		if (text == null) {
			return "";
		}
		// Only one trailing comma is dropped and a lone "," is kept, so "a,b," becomes "a;b".
		if (text.length() > 1 && text.endsWith(",")) {
			text = text.substring(0, text.length() - 1);
		}
		return text.replace(",", ";");
	}

	public static String centsToYuan(String cent) {
		if (cent == null || cent.length() == 0) {
			return "0";
		}
		// Non-digit input makes Long.parseLong throw NumberFormatException; "1234" becomes
		// "12.34", formatted in the default locale.
		double money = ((double)Long.parseLong(cent)) / 100.0;
		return String.format("%.2f", money);
	}

	public static String unescapeHtml(String contents) {
		// &amp; is replaced last, so "&amp;lt;" ends as "&lt;" rather than "<". A double &nbsp;
		// becomes a tab before single ones become spaces.
		return contents == null ? null : 
			contents.replaceAll("&lt;", "<").replaceAll("&gt;", ">")
			.replaceAll("&nbsp;&nbsp;", "\t").replaceAll("&nbsp;", " ").replaceAll("&quot;", "\"")
			.replaceAll("&deg;", "°").replaceAll("&mdash;", "—").replaceAll("&amp;", "&");
	}
}
