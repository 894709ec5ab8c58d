/*
 * Copies the text in a single pass and replaces each '&' that opens a short reference closed by
 * ';' with what decode returns. decode looks names up in a fixed table or parses a decimal or hex
 * code point.
 */
package android.taobao.util;

/**
 * Turns HTML character references back into characters.
 */
public class StringEscapeUtil {
	private static final String[][] ENTITIES = { { "amp", "&" }, { "lt", "<" }, { "gt", ">" }, { "quot", "\"" },
			{ "apos", "'" }, { "nbsp", "\u00a0" }, { "yen", "\u00a5" }, { "copy", "\u00a9" }, { "reg", "\u00ae" },
			{ "times", "\u00d7" }, { "middot", "\u00b7" }, { "hellip", "\u2026" }, { "mdash", "\u2014" },
			{ "ndash", "\u2013" }, { "ldquo", "\u201c" }, { "rdquo", "\u201d" }, { "lsquo", "\u2018" },
			{ "rsquo", "\u2019" } };

	/**
	 * Named (&amp;amp;, &amp;lt;, ...), decimal (&amp;#38;) and hex (&amp;#x26;) references are
	 * replaced; an unknown or unterminated one stays as written. null stays null.
	 */
	public static String unescapeHtml(String str) {
		// Text without '&' comes back as the same instance, with no copy made.
		if (str == null || str.indexOf('&') < 0) {
			return str;
		}
		StringBuilder out = new StringBuilder(str.length());
		int i = 0;
		while (i < str.length()) {
			char c = str.charAt(i);
			int end = c == '&' ? str.indexOf(';', i) : -1;
			// The body between '&' and ';' must be 1 to 9 characters. For "&amp;" at 0, end is 4
			// and the body is "amp". If the ';' is more than ten places on, the '&' is copied as
			// plain text.
			String value = end > i + 1 && end - i <= 10 ? decode(str.substring(i + 1, end)) : null;
			if (value != null) {
				out.append(value);
				i = end + 1;
			} else {
				out.append(c);
				i++;
			}
		}
		return out.toString();
	}

	private static String decode(String entity) {
		if (entity.charAt(0) == '#') {
			try {
				// "&#x26;" parses 26 in base 16 and "&#38;" parses 38 in base 10; both give '&'.
				// An empty number or a code point past the Unicode range throws, so the reference
				// stays as written.
				int code = entity.length() > 1 && (entity.charAt(1) == 'x' || entity.charAt(1) == 'X')
						? Integer.parseInt(entity.substring(2), 16) : Integer.parseInt(entity.substring(1));
				return new String(Character.toChars(code));
			} catch (Exception e) {
				return null;
			}
		}
		// Names are matched case-sensitively, so "&AMP;" is kept as written.
		for (String[] pair : ENTITIES) {
			if (pair[0].equals(entity)) {
				return pair[1];
			}
		}
		return null;
	}
}
