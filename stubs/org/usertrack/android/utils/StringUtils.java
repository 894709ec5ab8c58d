// Stand-in for the analytics SDK's string helper (org.usertrack.android.utils.StringUtils), as
// called by com.ut.device.
package org.usertrack.android.utils;

public class StringUtils {
    /** null or "" */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
