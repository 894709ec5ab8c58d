package com.tmall.wireless.common.core;

/**
 * What a screen needs of the application's environment.
 */
public interface AppEnvironment {
    LoginService getLoginService();
}
