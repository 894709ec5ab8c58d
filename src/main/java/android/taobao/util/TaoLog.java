/*
 * Wraps android.util.Log so that one flag, on by default, silences every level at once.
 * String.valueOf makes a null message log as the text null.
 */
package android.taobao.util;

import android.util.Log;

/**
 * The SDK's log: android.util.Log behind one switch. Messages go out only while the switch is on.
 */
public class TaoLog {
    /**
     * Volatile, so a switch flipped on one thread is seen by logging calls on other threads.
     */
    private static volatile boolean enabled = true;

    public static void setLogSwitcher(boolean on) {
        enabled = on;
    }

    public static void Logv(String tag, String msg) {
        if (enabled) Log.v(tag, String.valueOf(msg));
    }

    public static void Logd(String tag, String msg) {
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    public static void Logi(String tag, String msg) {
        if (enabled) Log.i(tag, String.valueOf(msg));
    }

    public static void Logw(String tag, String msg) {
        if (enabled) Log.w(tag, String.valueOf(msg));
    }

    public static void Loge(String tag, String msg) {
        if (enabled) Log.e(tag, String.valueOf(msg));
    }
}
