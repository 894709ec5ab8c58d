/*
 * Supplies this app's concrete services through the factory methods of the CoreEnvironment base:
 * the configuration manager, an AccountManager as login service, the device information, an image
 * quality strategy, the history store and the key-value store. createImageConfig reads
 * getAppInfo(), so it needs the app-info provider to be available when it runs.
 */
package com.tmall.wireless.hd.account;

import com.taobao.tao.imagepool.IImageQualityStrategy;
import com.tmall.wireless.common.core.AppInfoProvider;
import com.tmall.wireless.common.core.CoreEnvironment;
import com.tmall.wireless.common.core.HistoryStore;
import com.tmall.wireless.common.core.ITMConfigurationManager;
import com.tmall.wireless.common.core.ImageConfigProvider;
import com.tmall.wireless.common.core.KeyValueStore;
import com.tmall.wireless.common.core.LoginService;
import com.tmall.wireless.hd.utils.MapStorage;

/**
 * The services of this app, as TMHDApplication hands them to EnvironmentHolder.
 */
public class ServiceLocator extends CoreEnvironment {

    @Override
    protected ITMConfigurationManager createConfigManager() {
        return new TmallHdConfigManager();
    }

    @Override
    protected LoginService createLoginService() {
        // AccountManager sends its change notifications through this context's content resolver,
        // so getContext() must not be null here.
        return new AccountManager(getContext());
    }

    @Override
    protected AppInfoProvider createAppInfo() {
        return new DeviceInfo2();
    }

    @Override
    protected ImageConfigProvider createImageConfig() {
        AppInfoProvider info = getAppInfo();
        // The screen size is read only once, so the strategy keeps the dimensions it had when it
        // was created; the provider below returns that one instance on every call.
        final IImageQualityStrategy strategy = new ImageQualityStrategy(getContext(),
                info.getScreenWidth(), info.getScreenHeight());
        return new ImageConfigProvider() {
            @Override
            public IImageQualityStrategy getImageStrategy() {
                return strategy;
            }
        };
    }

    @Override
    protected HistoryStore createHistoryStore() {
        // The history store is given this locator itself.
        return new HostListLoader(this);
    }

    @Override
    protected KeyValueStore createKeyValueStore() {
        return new MapStorage();
    }
}
