package com.tmall.wireless.hd.account;

/**
 * The build's identity. channelCode picks the server environment (ITMConfigurationManager
 * AppEnvironment values): this build talks to the mock environment, the local server that the
 * manifest's server_base_url names. appId and appKey may be replaced from a tmci.dat file.
 */
public class AppConstants {
    public static String appId = "100001";
    public static String versionName = "1.0.0";
    public static String appKey = String.format("%s@shop_android_%s", appId, versionName);
    public static String buildId = "local";
    public static int channelCode = 3;
    public static boolean debugMode = false;
}
