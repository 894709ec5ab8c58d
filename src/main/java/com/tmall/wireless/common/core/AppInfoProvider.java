package com.tmall.wireless.common.core;

import android.content.pm.PackageInfo;

/**
 * The device and package the app runs on.
 */
public interface AppInfoProvider {
    float getDensity();

    PackageInfo getPackageInfo();

    int getScreenWidth();

    int getScreenHeight();

    double getScreenDiagonal();

    /** The device id the server handed out, or null before it did. */
    String getDeviceToken();

    String getClientDeviceId();

    /** The system's version as major.minor, e.g. 4.4. */
    double getVersion();
}
