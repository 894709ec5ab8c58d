/*
 * Lazily builds each service through the subclass's create method the first time its getter runs,
 * then hands back that same instance through the getter and its alias names. The lazy getters lock
 * on this object, so callers on different threads share one instance instead of each creating
 * their own. The context, by contrast, is a plain field that stays null until setContext runs.
 */
package com.tmall.wireless.common.core;

import android.content.Context;

/**
 * The application's services, made once each by the subclass the application names to
 * EnvironmentHolder.init. The screens and request classes reach them under the names they use.
 */
public abstract class CoreEnvironment implements AppEnvironment, ContextProvider {
    /**
     * Written only by setContext, without a lock; getContext returns null until then.
     */
    private Context context;
    /**
     * Each of these stays null until its getter first runs; a create method that returns null
     * leaves it null, so the next call creates again.
     */
    private ITMConfigurationManager configManager;
    private LoginService loginService;
    private AppInfoProvider appInfo;
    private ImageConfigProvider imageConfig;
    private HistoryStore historyStore;
    private KeyValueStore keyValueStore;
    /**
     * Built with the environment itself, so its three getters need no lock and all return one
     * object.
     */
    private final NetworkState networkState = new NetworkState();

    /**
     * Called by getConfigManager while it holds this object's lock.
     */
    protected abstract ITMConfigurationManager createConfigManager();

    protected abstract LoginService createLoginService();

    protected abstract AppInfoProvider createAppInfo();

    protected abstract ImageConfigProvider createImageConfig();

    protected abstract HistoryStore createHistoryStore();

    protected abstract KeyValueStore createKeyValueStore();

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * synchronized makes the null check and the create one step; without it two threads could each
     * create a manager.
     */
    public synchronized ITMConfigurationManager getConfigManager() {
        if (configManager == null) {
            configManager = createConfigManager();
        }
        return configManager;
    }

    /**
     * This and the four getters below delegate to getConfigManager, sharing its lock and its
     * single instance.
     */
    public ITMConfigurationManager getConfigurationManager() {
        return getConfigManager();
    }

    public ITMConfigurationManager getEnvironment() {
        return getConfigManager();
    }

    public ITMConfigurationManager getAppConfig() {
        return getConfigManager();
    }

    public ITMConfigurationManager getConfig() {
        return getConfigManager();
    }

    public ITMConfigurationManager getEnvConfig() {
        return getConfigManager();
    }

    @Override
    public synchronized LoginService getLoginService() {
        if (loginService == null) {
            loginService = createLoginService();
        }
        return loginService;
    }

    /**
     * Alias getters for the login service, all resolving through getLoginService.
     */
    public LoginService getSession() {
        return getLoginService();
    }

    public LoginService getAccountManager() {
        return getLoginService();
    }

    public LoginService getLoginManager() {
        return getLoginService();
    }

    public LoginService getAccount() {
        return getLoginService();
    }

    public LoginService getEventDispatcher() {
        return getLoginService();
    }

    public synchronized AppInfoProvider getAppInfo() {
        if (appInfo == null) {
            appInfo = createAppInfo();
        }
        return appInfo;
    }

    public AppInfoProvider getAppInfoProvider() {
        return getAppInfo();
    }

    public AppInfoProvider getDeviceInfo() {
        return getAppInfo();
    }

    public AppInfoProvider getSystemInfo() {
        return getAppInfo();
    }

    public synchronized ImageConfigProvider getImageConfig() {
        if (imageConfig == null) {
            imageConfig = createImageConfig();
        }
        return imageConfig;
    }

    public synchronized HistoryStore getHistoryStore() {
        if (historyStore == null) {
            historyStore = createHistoryStore();
        }
        return historyStore;
    }

    public HistoryStore getHostConfig() {
        return getHistoryStore();
    }

    public synchronized KeyValueStore getKeyValueStore() {
        if (keyValueStore == null) {
            keyValueStore = createKeyValueStore();
        }
        return keyValueStore;
    }

    /**
     * Unsynchronized, unlike the lazy getters, because the field is final and set at construction.
     */
    public NetworkState getNetworkState() {
        return networkState;
    }

    public NetworkState getNetworkSettings() {
        return networkState;
    }

    public NetworkState getNetworkMonitor() {
        return networkState;
    }
}
