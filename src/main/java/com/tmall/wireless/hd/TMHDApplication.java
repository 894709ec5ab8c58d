/*
 * Sets up process-wide services at start and keeps them in static fields. onCreate first stores
 * the context, the application and the input method manager. initServices then pulls the core
 * environment's managers into statics. initSdks uses them to configure security, requests,
 * signing, statistics, logging, images and the image quality strategy. PushController starts last,
 * with the configured app key and channel id. The static helpers and SignProvider read these
 * statics, so they work only after onCreate; onTerminate shuts the push controller down.
 */
package com.tmall.wireless.hd;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.apirequest.SecurityManager;
import android.taobao.apirequest.TaoApiRequest;
import android.taobao.util.TaoLog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.taobao.mtop.components.comp.TBCompMgr;
import com.taobao.muniontaobaosdk.Munion;
import com.taobao.securityjni.GlobalInit;
import com.taobao.statistic.TBS;
import com.taobao.tao.imagepool.IImageQualityStrategy;
import com.taobao.tao.imagepool.ImagePool;
import com.taobao.tao.imagepool.utility.BitmapHelperFactory;
import com.taobao.tao.util.WebPBitmapHelper;
import com.taobao.tao.util.WebpBitmapHelperImp;
import com.tmall.wireless.common.core.ITMConfigurationManager;
import com.tmall.wireless.common.core.ITMConfigurationManager.AppEnvironment;
import com.tmall.wireless.common.core.AppInfoProvider;
import com.tmall.wireless.common.core.CoreEnvironment;
import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.common.core.ImageConfigProvider;
import com.tmall.wireless.common.core.LoginService;
import com.tmall.wireless.common.core.HistoryStore;
import com.tmall.wireless.hd.account.AppConstants;
import com.tmall.wireless.hd.account.ServiceLocator;
import com.tmall.wireless.hd.utils.AppConfigLoader;
import com.tmall.wireless.hd.utils.DeviceIdLoader;
import com.tmall.wireless.hd.utils.ProcessUtil;

public class TMHDApplication extends Application {
    private static ITMConfigurationManager configManager;
    private static LoginService bizHelper;
    private static HistoryStore pageTracker;
    private static InputMethodManager inputMethodManager;
    private static ApiRequestMgr apiRequestMgr;
    private static TBCompMgr compMgr;
    private static ImageConfigProvider imageStrategyHolder;
    private static AppInfoProvider envConfig;
    private static Context appContext;
    private static Application application;
    private ImagePool imagePool;
    private PushController pushController;

    /**
     * Throws NullPointerException if called before onCreate assigns application.
     */
    public static final Context getAppContext() {
        return application.getApplicationContext();
    }

    /**
     * Holds 0 until setSessionKey stores a value; nothing in this class resets it.
     */
    private static long sessionKey = 0;

    public static void setSessionKey(long sessionKey) {
        TMHDApplication.sessionKey = sessionKey;
    }

    /**
     * Does nothing for a null view, or before onCreate has fetched the input method manager.
     * Otherwise it hides the soft keyboard for the view's window with flag 0.
     */
    public static void hideKeyboard(final View view) {
        if (view != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    public static long getSessionKey() {
        return sessionKey;
    }

    /**
     * Filled by initServices and read by SignProvider when no app secret is set.
     */
    static SecurityManager securityManager;

    /**
     * Forces a TBS upload, then cleans the Munion instance only when getInstance returns one.
     */
    public static void flushStatistics() {
        TBS.Adv.forceUpload();
        Munion munion = Munion.getInstance(application, null);
        if (null != munion) {
            munion.Clean();
        }
    }

    /**
     * EnvironmentHolder.init must run before get(). setContext uses application, which onCreate
     * assigns before calling this method.
     */
    private void initServices() {
        EnvironmentHolder.init(ServiceLocator.class);
        CoreEnvironment environment = EnvironmentHolder.get();
        environment.setContext(application);
        configManager = environment.getConfigManager();
        apiRequestMgr = ApiRequestMgr.getInstance();
        compMgr = TBCompMgr.getInstance();
        envConfig = environment.getAppInfo();
        securityManager = SecurityManager.getInstance();
        imageStrategyHolder = environment.getImageConfig();
        bizHelper = environment.getLoginService();
        pageTracker = environment.getHistoryStore();
        imagePool = ImagePool.instance();
    }
    
    /**
     * Uses every manager that initServices stored, so it must run after it.
     */
    private void initSdks() {
        Context appContext = getAppContext();
        GlobalInit.GlobalSecurityInitSyncSo(this);
        apiRequestMgr.init(appContext);
        // The environment is chosen from the channel code before configManager.init and before any
        // app key, secret or channel id is read below.
        configManager.setAppEnvironment(AppEnvironment.fromValue(AppConstants.channelCode));
        configManager.init(appContext);
        TaoApiRequest.init(appContext);
        // From here on, request signing goes through SignProvider.
        TaoApiRequest.setISign(new SignProvider(this));

        TBS.setEnvironment(appContext);
        TBS.setKey(configManager.getAppKey(), configManager.getAppSecret());
        TBS.setChannel(configManager.getChannelId());
        TBS.init();

        // debugMode also turns on TBS debug further down.
        if (AppConstants.debugMode) {
            TaoLog.setLogSwitcher(true);
        }else {
            TaoLog.setLogSwitcher(false);
        }
        AppConfigLoader.loadAppConfig(appContext);
        ProcessUtil.getCurrentProcessName(appContext);
        compMgr.init(appContext);
        WebPBitmapHelper.init(appContext);
        BitmapHelperFactory.registerHelper(new WebpBitmapHelperImp());

        bizHelper.logout();

        DeviceIdLoader.load();
        if (AppConstants.debugMode) {
            TBS.turnDebug();
        }
        pageTracker.clear();
        imagePool.Init(this, "adclient", "taobao");
        int mPicSize = envConfig.getScreenHeight() * envConfig.getScreenWidth();
        SharedPreferences settings = application.getSharedPreferences("com.tmall.wireless_preference", Context.MODE_PRIVATE);
        // A missing setting reads as 0. The stored value maps 0 to strategy mode 1, 1 to mode 3
        // and 2 to mode 2. Any other value leaves the strategy's mode as it was.
        int isMode = settings.getInt("pic_settings", 0);
        IImageQualityStrategy strategy = imageStrategyHolder.getImageStrategy();
        // The stored picture setting selects the image quality strategy mode
        if (isMode == 0) {
            strategy.setStrategyMode(1);
        } else if (isMode == 1) {
            strategy.setStrategyMode(3);
        } else if (isMode == 2) {
            strategy.setStrategyMode(2);
        }
        imagePool.setImageQualityStrategy(strategy);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // These are set before initServices and initSdks, which use application either directly or
        // through getAppContext.
        appContext = getApplicationContext();
        application = this;
        inputMethodManager = (InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        initServices();
        initSdks();
        // Runs after initSdks, so configManager is already initialized when its app key and
        // channel id are read.
        pushController = PushController.init(this, configManager.getAppKey(), configManager.getChannelId());
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated processes, so on a device destroy is not
        // reached through here.
        pushController.destroy();
        super.onTerminate();
    }
}
