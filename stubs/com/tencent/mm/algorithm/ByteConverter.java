// Stand-in for the messaging SDK's byte helper (com.tencent.mm.algorithm.ByteConverter), as called
// by its log writer (com.tencent.mm.sdk.log.EncryptedLogWriter).
package com.tencent.mm.algorithm;

public class ByteConverter {
    /** The int's four bytes, most significant first. */
    public static byte[] intToBytes(int value) {
        return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
    }
}
