// Stand-in for the ad tracker's entry class (com.taobao.muniontaobaosdk.Munion): one instance,
// nothing tracked, nothing to clean.
package com.taobao.muniontaobaosdk;

import android.content.Context;

public class Munion {
    private static Munion sInstance;

    public static synchronized Munion getInstance(Context context, String pid) {
        if (sInstance == null) {
            sInstance = new Munion();
        }
        return sInstance;
    }

    public void Clean() {
    }
}
