// Stand-in for the ad SDK's device and header holder (com.taobao.muniontaobaosdk.MunionManager):
// the ad service is not rebuilt. It keeps the context and location it is given and hands the p4p
// and cps reports plain values: no cookie id (cna), anti-cheat data or union id, the SDK's fixed
// referer and an accept header set by setAccept.
package com.taobao.muniontaobaosdk;

import android.content.Context;
import android.os.Bundle;

import com.taobao.muniontaobaosdk.util.Constants;

public class MunionManager {
    private static MunionManager sInstance;
    private static String accept = "";
    private final Context context;
    private final Bundle location;

    private MunionManager(Context context, Bundle location) {
        this.context = context;
        this.location = location;
    }

    public static synchronized MunionManager getInstance(Context context, Bundle location) {
        if (sInstance == null) {
            sInstance = new MunionManager(context, location);
        }
        return sInstance;
    }

    public static void setAccept() {
        accept = "text/html,application/json;q=0.9,*/*;q=0.8";
    }

    public static String getAccept() {
        return accept;
    }

    public static String getCna() {
        return "";
    }

    public static String getReferer() {
        return Constants.REFERER;
    }

    public static String getExt() {
        return "";
    }

    public static String getUnid() {
        return "";
    }
}
