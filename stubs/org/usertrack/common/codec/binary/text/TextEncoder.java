// Stand-in for the analytics SDK's binary-to-text encoder
// (org.usertrack.common.codec.binary.text.TextEncoder), as called by com.ut.device.DeviceCipher:
// standard Base64 without line breaks.
package org.usertrack.common.codec.binary.text;

import java.util.Base64;

public class TextEncoder {
    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
