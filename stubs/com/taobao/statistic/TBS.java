// Stand-in for the analytics SDK's entry class (com.taobao.statistic.TBS). Nothing is sent
// anywhere: each call is written to the Android log under the tag "TBS".
package com.taobao.statistic;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class TBS {
    private static final String TAG = "TBS";

    static void log(String call, Object... args) {
        Log.d(TAG, call + Arrays.deepToString(args));
    }

    public static void setEnvironment(Context context) {
        log("setEnvironment");
    }

    /**
     * The appSecret argument is ignored rather than logged, so the secret never reaches logcat.
     */
    public static void setKey(String appKey, String appSecret) {
        log("setKey", appKey);
    }

    public static void setChannel(String channel) {
        log("setChannel", channel);
    }

    public static void init() {
        log("init");
    }

    public static void turnDebug() {
        log("turnDebug");
    }

    public static class Ext {
        public static void commitEvent(Object... args) {
            log("Ext.commitEvent", args);
        }
    }

    public static class Adv {
        public static void forceUpload() {
            log("Adv.forceUpload");
        }

        public static void onCaughException(Throwable e) {
            log("Adv.onCaughException", String.valueOf(e));
        }

        public static void ctrlClicked(CT type, String control, String... args) {
            log("Adv.ctrlClicked", type, control, args);
        }
    }

    public static class Page {
        public static void create(String page) {
            log("Page.create", page);
        }

        public static void create(String page, String name) {
            log("Page.create", page, name);
        }

        public static void enter(String page) {
            log("Page.enter", page);
        }

        public static void leave(String page) {
            log("Page.leave", page);
        }

        public static void destroy(String page) {
            log("Page.destroy", page);
        }

        public static void ctrlClicked(CT type, String control) {
            log("Page.ctrlClicked", type, control);
        }
    }
}
