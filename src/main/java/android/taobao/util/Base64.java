package android.taobao.util;

public class Base64 {

	/**
	 * Standard Base64 with padding and no line breaks.
	 */
	public static byte[] encodeBase64(byte[] data) {
		return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
	}
}
