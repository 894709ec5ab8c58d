/*
 * String getters for one server environment's endpoints and keys. ITMConfigurationManager extends
 * it, so the configuration answers these for the environment in use.
 */
package com.tmall.wireless.common.core;

/**
 * The addresses and keys of one server environment.
 */
public interface EnvironmentConfig {
    String getServerUrl();

    String getApiUrl();

    String getApiBaseUrl();

    String getTopApiUrl();

    String getTmsBaseUrl();

    String getAppKey();

    String getAppSecret();

    String getLoginUrl();

    String getWapUrl();

    String getImageServerUrl();

    String getSearchUrl();

    String getH5Url();

    String getUploadUrl();

    String getLogServerUrl();

    String getPushServerUrl();

    String getCdnUrl();
}
