// Stand-in for the analytics SDK's device lookup (com.taobao.statistic.core.DeviceInfo): the udid
// is a random id kept in the app's preferences; imei and imsi are empty (no phone is read).
package com.taobao.statistic.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceInfo {
    public static synchronized Device getDevice(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("statistic_device", Context.MODE_PRIVATE);
        String udid = prefs.getString("udid", null);
        if (udid == null) {
            udid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("udid", udid).commit();
        }
        return new Device(udid, "", "");
    }
}
