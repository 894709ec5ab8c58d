/*
 * Encrypts text-encoded bytes and decrypts strings with StringCipher, using a key derived once in
 * the constructor; decode can return a random 24-letter string instead of plaintext.
 */
package com.ut.device;

import java.security.SecureRandom;
import java.util.Random;

import org.usertrack.android.utils.StringCipher;
import org.usertrack.common.codec.binary.text.TextEncoder;

public class DeviceCipher {

	private static Random		random		= new SecureRandom();
	private String				secretKey	= "XwYp8WL8bm6S7fl2kERhFXh4SGRzOVQliKTck1FpKMDwQqn2gNmTDZqGz8qVizQwpkGcbXJE9WLwMF4v4EMGrC5HhspLFE877eurUk6DMDZbuguipYO1JzIzdPLb48s8H1HjXAAawMJGAao1Iomta1g6icZoWO1bFxUgINMvSRdgJ4EhtpDPRLvnkwOwJJpbG4ATwFepBhvutozvhSDuHyOYqeYgwWyUQkUhkGRoeyAD4PFGpMfXQU43utI8DK8W";

	public static String randomString() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < 24; i++) {
			// nextInt(25) yields 0..24, so each char falls in 65..89, 'A' through 'Y'.
			sb.append((char) (random.nextInt(25) + 65));
		}
		return sb.toString();
	}

	public DeviceCipher() {
		// Each instance swaps the literal for its TextEncoder form before any call, and both
		// encode and decode use this derived key.
		secretKey = TextEncoder.encode(secretKey.getBytes());
	}

	public String decode(String str) {
		str = StringCipher.decrypt(secretKey, str);
		// fall back to a random string when decryption fails
		if (str == null) {
			str = randomString();
		}
		return str;
	}

	public String encode(byte str[]) {
		String result = TextEncoder.encode(str);
		// The bytes are text-encoded first, so the cipher always receives a String.
		result = StringCipher.encrypt(secretKey, result);
		return result;
	}

}
