/*
 * Computes the MD5 digest of a string and renders it as uppercase hex, two digits per byte.
 */
package com.tmall.wireless.hd.utils;

import java.security.MessageDigest;

public class Md5Util {
	
	public synchronized static String md5Hex(final String msgDigest) {
        String encryptedNumber = "";
        for (final byte cur : md5Digest(msgDigest)) {
            // Each byte is masked to 0-255 and zero-padded, so byte 0x0A becomes "0A" and the
            // result has 32 characters.
            final int value = 0xFF & cur;
            if (value < 16) {
                encryptedNumber += "0";
            }
            encryptedNumber += Integer.toString(value, 16).toUpperCase();
        }

        return encryptedNumber;
    }
    
    private synchronized static byte[] md5Digest(final String msgDigest) {
        byte[] result = null;

        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            // getBytes uses the platform default charset, so non-ASCII input is hashed in that
            // encoding.
            result = digest.digest(msgDigest.getBytes());
        }
        catch (final Exception e) {
        	e.printStackTrace();
        }

        return result;
    }

}
