// Stand-in for the messaging SDK's log helper (com.tencent.mm.sdk.log.LogUtil), as called by its
// log writer (EncryptedLogWriter).
package com.tencent.mm.sdk.log;

public class LogUtil {
    public static boolean isNullOrEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNullOrEmpty(byte[] data) {
        return data == null || data.length == 0;
    }
}
