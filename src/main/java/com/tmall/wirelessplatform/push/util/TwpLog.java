/*
 * Filters messages sent to Android's Log by severity and by a global on/off switch, both held in
 * static fields that all four methods read. Each method logs only when the configured level's
 * ordinal is at or below the ordinal of its own level.
 */
package com.tmall.wirelessplatform.push.util;

import android.util.Log;

public final class TwpLog {

    private  static TwpLogLevel level = TwpLogLevel.TWP_LOG_LEVEL_INFO;

    private static boolean enabled = true;


    public static  void error(String tag, String info){
        if (tag == null || info == null) {
            return;
        }

        if (!enabled) {
            return;
        }

        // With the default INFO level (ordinal 0), every call passes. If the level were ERR
        // (ordinal 3), only error would still log, since WARNING is 2 and DEBUG is 1.
        if (level.compareTo(TwpLogLevel.TWP_LOG_LEVEL_ERR) <= 0) {
            Log.e(tag, info);
        }
    }


    public static  void warn(String tag, String info){
        if (tag == null || info == null) {
            return;
        }

        if (!enabled) {
            return;
        }
        if (level.compareTo(TwpLogLevel.TWP_LOG_LEVEL_WARNING) <= 0) {
            Log.w(tag, info);
        }
    }

    public static  void debug(String tag, String info){
        if (tag == null || info == null) {
            return;
        }

        if (!enabled) {
            return;
        }
        if (level.compareTo(TwpLogLevel.TWP_LOG_LEVEL_DEBUG) <= 0) {
            Log.d(tag, info);
        }
    }

    public static  void info(String tag, String info){
        if (!enabled) {
            return;
        }
        if (level.compareTo(TwpLogLevel.TWP_LOG_LEVEL_INFO) <= 0) {
            if (enabled) {
                Log.i(tag, info);
            }
        }
    }

    /**
     * The declaration order sets the ordinals compared above, so reordering these constants
     * changes which messages are filtered.
     */
    public enum TwpLogLevel {
        /**
         * 打开日志
         */
        TWP_LOG_LEVEL_INFO,
        /**
         * 忽略部分打印
         */
        TWP_LOG_LEVEL_DEBUG,

        TWP_LOG_LEVEL_WARNING,

        TWP_LOG_LEVEL_ERR,

    }
}
