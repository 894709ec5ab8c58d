/*
 * Hashes a stream with MD5, reading it in 2048-byte chunks until end of stream, and renders the
 * 16-byte digest as 32 lower-case hex characters.
 */
package android.taobao.util;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {

	/**
	 * MD5 of everything the stream holds, as lower-case hex.
	 */
	public static String md5ToHex(InputStream in) throws IOException, NoSuchAlgorithmException {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		byte[] buffer = new byte[2048];
		int read;
		while ((read = in.read(buffer)) != -1) {
			md5.update(buffer, 0, read);
		}
		StringBuilder hex = new StringBuilder();
		for (byte b : md5.digest()) {
			// Masking with 0xff keeps negative bytes positive, so -1 prints as ff rather than
			// ffffffff.
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
