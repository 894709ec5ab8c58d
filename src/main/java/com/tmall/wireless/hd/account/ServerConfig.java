/*
 * Builds every server address by appending a fixed path to one base string, which the constructor
 * reads once from the application's manifest meta-data. The constructor dereferences
 * TMHDApplication.getAppContext(), so no instance can be made before that context exists.
 * MockConfig, ReleaseEnvironment and SandboxEnvironment add nothing, so each environment resolves
 * the same addresses. The app key and secret are fixed strings that do not depend on the base.
 */
package com.tmall.wireless.hd.account;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tmall.wireless.common.core.EnvironmentConfig;
import com.tmall.wireless.hd.TMHDApplication;

/**
 * The addresses of the servers, all under one base URL that the manifest's meta-data
 * "server_base_url" sets (this machine's local server): Ya under /ya, MTOP under /mtop, TOP under
 * /top, the TMS files under /tms/, suggestions under /sug, images under /img/, pages under /h5/.
 */
public class ServerConfig implements EnvironmentConfig {
    private static final String BASE_URL_KEY = "server_base_url";

    private final String baseUrl;

    public ServerConfig() {
        String url = null;
        Context context = TMHDApplication.getAppContext();
        try {
            // GET_META_DATA is needed; without that flag the returned metaData is null and the
            // base would stay empty.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data for the application.
            if (info.metaData != null) {
                // Bundle.getString gives null when the key is absent or holds a non-string value,
                // and the fallback below handles that.
                url = info.metaData.getString(BASE_URL_KEY);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // An empty base turns every address into a bare path: getApiUrl then returns "/mtop" and
        // getTmsBaseUrl returns "/tms/".
        baseUrl = url == null ? "" : url;
    }

    @Override
    public String getServerUrl() {
        return baseUrl + "/ya";
    }

    @Override
    public String getApiUrl() {
        return baseUrl + "/mtop";
    }

    @Override
    public String getApiBaseUrl() {
        // Returns the same address as getApiUrl.
        return baseUrl + "/mtop";
    }

    @Override
    public String getTopApiUrl() {
        return baseUrl + "/top";
    }

    @Override
    public String getTmsBaseUrl() {
        // This path and the image, wap and h5 paths end in "/" so callers append a relative name;
        // the other paths have no trailing slash.
        return baseUrl + "/tms/";
    }

    @Override
    public String getAppKey() {
        return "hdshop";
    }

    @Override
    public String getAppSecret() {
        return "hdshop-local";
    }

    @Override
    public String getLoginUrl() {
        return baseUrl + "/h5/login.html";
    }

    @Override
    public String getWapUrl() {
        return baseUrl + "/h5/";
    }

    @Override
    public String getImageServerUrl() {
        return baseUrl + "/img/";
    }

    @Override
    public String getSearchUrl() {
        return baseUrl + "/sug";
    }

    @Override
    public String getH5Url() {
        return baseUrl + "/h5/";
    }

    @Override
    public String getUploadUrl() {
        return baseUrl + "/upload";
    }

    @Override
    public String getLogServerUrl() {
        return baseUrl + "/log";
    }

    @Override
    public String getPushServerUrl() {
        return baseUrl + "/push";
    }

    @Override
    public String getCdnUrl() {
        // Returns the same address as getImageServerUrl, just as getH5Url matches getWapUrl.
        return baseUrl + "/img/";
    }
}
