/*
 * Declares the configuration contract: the server environment, chosen as an AppEnvironment
 * constant, plus the inherited addresses and the identity strings, with init taking a Context.
 */
package com.tmall.wireless.common.core;

import android.content.Context;

/**
 * The application's configuration: the server environment in use, its addresses and keys, and
 * the app's own identity (name, version, channel, ttid).
 */
public interface ITMConfigurationManager extends EnvironmentConfig {

    /**
     * Each constant carries a fixed int value from 0 to 3, which fromValue maps back to the
     * constant.
     */
    enum AppEnvironment {
        PRODUCT(0), STAGE(1), SANDBOX(2), MOCK(3);

        private final int value;

        AppEnvironment(int value) {
            this.value = value;
        }

        /** An unknown value gives SANDBOX. */
        public static AppEnvironment fromValue(int value) {
            // Linear search over the four constants. For example, 2 matches SANDBOX directly,
            // while 7 or -1 match nothing and also give SANDBOX through the fallback.
            for (AppEnvironment e : values()) {
                if (e.value == value) {
                    return e;
                }
            }
            return SANDBOX;
        }
    }

    void init(Context context);

    AppEnvironment getAppEnvironment();

    void setAppEnvironment(AppEnvironment environment);

    void loadTaobaoPid(Context context);

    String getSecretKey();

    String getSignExtData();

    String getTtid();

    String getAlimamaMemberId();

    String getAlimamaPid();

    String getMunionDeviceId();

    String getTaobaoPid();

    String getPlatformName();

    String getAppName();

    String getAppVersion();

    String getBuildVersion();

    String getChannelId();

    boolean isDebug();

    AppInfoProvider getDeviceInfo();

    String getClientDeviceId();

    String getTaokeUnid();

    String getTaokePid();

    String getTaokeSid();

    String getTaokeChannelId();

    String getTaokeSubChannelId();

    String getDefaultTaokeChannelId();
}
