package android.taobao.util;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TaoSdkHelper {

	/**
	 * TOP signature: upper-case MD5 hex of secret + key1 value1 key2 value2 ... + secret, keys in
	 * sorted order. null when it cannot be computed.
	 */
	public static String sign(TreeMap<String, String> params, String secret) {
		try {
			StringBuilder text = new StringBuilder(secret == null ? "" : secret);
			for (Map.Entry<String, String> entry : params.entrySet()) {
				text.append(entry.getKey()).append(entry.getValue());
			}
			text.append(secret == null ? "" : secret);
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"))) {
				hex.append(String.format("%02X", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			TaoLog.Loge("TaoSdkHelper", "sign failed: " + e);
			return null;
		}
	}

	/**
	 * The number that follows patternName in the text, e.g. "page=12&n=3" with "page=" gives 12;
	 * defaultValue when the pattern or a number after it is missing.
	 */
	public static int getStringOnNum(String text, String patternName, int defaultValue) {
		if (text == null || patternName == null) {
			return defaultValue;
		}
		Matcher matcher = Pattern.compile(Pattern.quote(patternName) + "(-?\\d+)").matcher(text);
		return matcher.find() ? Integer.parseInt(matcher.group(1)) : defaultValue;
	}
}
