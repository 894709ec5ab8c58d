/*
 * Gathers the app's configuration: four EnvironmentConfig objects (product, stage, mock and a
 * sandbox default) hold per-environment URLs and keys, and most getters forward to the one
 * matching the current environment, which starts as PRODUCT. The constructor builds the configs,
 * hands a fixed host list to DNSResolver and tries to read a six-digit app id from system files
 * into AppConstants. Getters read the environment on every call, but the SDK globals (API base
 * URL, TTID, ecode provider, app secret) are refreshed only by setAppEnvironment. init loads a pid
 * from manifest meta-data.
 */
package com.tmall.wireless.hd.account;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.taobao.agoo.client.AgooRegistrar;
import android.taobao.apirequest.DNSResolver;
import android.taobao.common.SDKConfig;
import android.taobao.common.TaoSDK;
import android.text.TextUtils;

import com.taobao.business.common.Constants;
import com.taobao.munion.sdk.android.MunionTracker;
import com.taobao.munion.sdk.android.MunionTrackerException;
import com.tmall.wireless.common.core.AppInfoProvider;
import com.tmall.wireless.common.core.EnvironmentConfig;
import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.common.core.ITMConfigurationManager;
import com.tmall.wireless.common.codec.impl.PackedIntCodec;
import com.tmall.wireless.hd.TMHDApplication;
import com.tmall.wireless.hd.utils.FileStorage;

import java.net.URLEncoder;
import java.util.ArrayList;

public class TmallHdConfigManager implements ITMConfigurationManager {
    
    /**
     * Tried in this order; the first file yielding a valid id ends the search.
     */
    private static final String[] tmciFilePaths = new String[]{"/system/tmci.dat", "/sys/tmci.dat", "/etc/tmci.dat"}; // 先去系统目录下找

    byte[] rawBytesA= new byte[]{(byte) 0xAE, (byte) 0x88, 0x1B, 0x0B, 
            (byte) 0xD8, (byte) 0x8D, (byte) 0xAB, 0x3C, 
            (byte) 0xC0, 0x2C, (byte) 0xE7, (byte) 0xD8, 
            (byte) 0x8E, (byte) 0xE8, (byte) 0xDB, (byte) 0xD3, 
            (byte) 0xD4, (byte) 0xE7, (byte) 0xC3, (byte) 0xB3, 
            (byte) 0x1D, (byte) 0x92, 0x04, (byte) 0xDE, 
            (byte) 0xB8, (byte) 0xC1, 0x48, 0x3D, 
            (byte) 0xEE, 0x49, 0x24, (byte) 0xAD, 
            0x64, (byte) 0xFC, (byte) 0xD5, 0x17, 
            0x26, (byte) 0xF6, (byte) 0xC3, 0x72
    };


    byte[] rawBytesB = new byte[]{
            (byte) 0xF6, 0x47, 0x7E, (byte) 0xCD, 0x56, 0x0E, (byte) 0xB1, (byte) 0xFF,
            (byte) 0x9F, 0x23, 0x16, (byte) 0x8B, 0x33, 0x72, (byte) 0xE3, 0x09, 
            0x5A, 0x62, 0x1F, 0x1E, (byte) 0xD5, (byte) 0xCC, 0x76, 0x67, 
            0x06, 0x53, (byte) 0xD2, (byte) 0xED, 0x1A, 0x3C, (byte) 0x8D, (byte) 0xA1, 
            0x64, (byte) 0xFC, (byte) 0xD5, 0x17, 0x26, (byte) 0xF6, (byte) 0xC3, 0x72

    };
    
    private ITMConfigurationManager.AppEnvironment environment = AppEnvironment.PRODUCT;
    
    private EnvironmentConfig productConfig;
    private EnvironmentConfig stageConfig;
    private EnvironmentConfig defaultConfig;
    private EnvironmentConfig mockConfig;
    /**
     * Manifest meta-data key read by loadTaobaoPid.
     */
    private final String pidMetaKey = "TAOBAO_PID";
    private String taobaoPid;

    /**
     * Host names copied into hostIps and handed to DNSResolver when the manager is built.
     */
    private String[] hosts = {
            "ya.shop.example",  
            "gw.api.market.example",
            "m.market.example",
            "api.m.market.example",
            "im.m.market.example",
            "img01.marketcdn.example",
            "img02.marketcdn.example",
            "img03.marketcdn.example",
            "img04.marketcdn.example"     
    };
    
    /**
     * getHostsIps replaces this list in the constructor.
     */
    private ArrayList<String> hostIps = new ArrayList<String>();
    
    private Context appContext;
    
    /**
     * appContext must be assigned before loadTmciCode, which reads files through it; getHostsIps
     * needs no context and can run first.
     */
    public TmallHdConfigManager() {
        productConfig = new ServerConfig();
        stageConfig = new ReleaseEnvironment();
        defaultConfig = new SandboxEnvironment();
        mockConfig = new MockConfig();
        getHostsIps();
        appContext = TMHDApplication.getAppContext();
        loadTmciCode();
    }

    private void getHostsIps() {
        // A fresh list is built on each call, so repeated calls do not append duplicates; the
        // whole list then goes to DNSResolver.translateHost2ip in one call.
        hostIps = new ArrayList<String>();
        for (String host : hosts) {
            hostIps.add(host);
        }
        DNSResolver.translateHost2ip(hostIps);
    }
    
    /***
     * 从系统目录下加载tmci应用ID
     */
    private void loadTmciCode(){
        // Each file is decoded with PackedIntCodec and read as UTF-16, and only the trimmed text
        // before the first ';' is kept. It is accepted only as exactly six digits: 123456;rest
        // gives appId 123456 and an appKey of 123456@shop_android_ followed by versionName. A file
        // that is absent, fails to decode or holds anything else leaves AppConstants unchanged,
        // and the next path is tried.
        for(String filePath: tmciFilePaths){
            byte[] tmciBytes = FileStorage.readFile(appContext, filePath, new PackedIntCodec());
            if(tmciBytes != null){
                try {
                    String tmci = new String(tmciBytes, "UTF-16").split(";")[0].trim();
                    if (!TextUtils.isEmpty(tmci) && TextUtils.isDigitsOnly(tmci) && tmci.length() == 6) {
                        AppConstants.appId = tmci;
                        AppConstants.appKey = String.format("%s@shop_android_%s", AppConstants.appId, AppConstants.versionName);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    @Override
    public AppEnvironment getAppEnvironment() {
        return environment;
    }

    @Override
    public void loadTaobaoPid(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Without meta-data any earlier pid stays; an empty value is stored as null, so
            // callers see either null or a non-empty pid.
            if (info.metaData != null){
                taobaoPid = info.metaData.getString(pidMetaKey);
                if (taobaoPid != null && taobaoPid.length() == 0) {
                    taobaoPid = null;
                } 
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
     
    @Override
    public void setAppEnvironment(ITMConfigurationManager.AppEnvironment hostType) {
        this.environment = hostType;
        
        // The environment field is set first, so getApiBaseUrl, getAppSecret and getAppKey below
        // all read the new environment. The TTID comes from AppConstants.appKey, which
        // loadTmciCode may already have rewritten in the constructor. Each call installs a new
        // TmallEcodeProvider.
        Constants.Api3BaseUrl = getApiBaseUrl();
        SDKConfig.getInstance()
        .setGlobalTTID(AppConstants.appKey)
        .setGlobalIEcodeProvider(new TmallEcodeProvider(this))
        .setGlobalAppSecret(getAppSecret())
        .setGlobalSaveFileRootDir(appContext.getPackageName());
        TaoSDK.init(appContext, getApiBaseUrl(), getAppKey());
        AgooRegistrar.setUsedTaoSDK(appContext, false);
    }
   
    /**
     * PRODUCT, STAGE and MOCK each have their own config, and any other environment value falls to
     * defaultConfig, the sandbox one; the getters below repeat this switch field by field,
     * matching currentConfig.
     */
    @Override
    public String getServerUrl() {
        String result;
        switch (environment) {
        case PRODUCT:
            result = productConfig.getServerUrl();
            break;
        case STAGE:
            result = stageConfig.getServerUrl();
            break;
        case MOCK:
            result = mockConfig.getServerUrl();
            break;
        default:
            result = defaultConfig.getServerUrl();
            break;
        }
        return result;
    }

    @Override
    public String getAppKey() {
        String result;
        switch (environment) {
        case PRODUCT:
            result = productConfig.getAppKey();
            break;
        case STAGE:
            result = stageConfig.getAppKey();
            break;
        case MOCK:
            result = mockConfig.getAppKey();
            break;
        default:
            result = defaultConfig.getAppKey();
            break;
        }
        return result;
    }
    
    @Override
    public String getAppSecret() {
        String result;
        switch (environment) {
        case PRODUCT:
            result = productConfig.getAppSecret();
            break;
        case STAGE:
            result = stageConfig.getAppSecret();
            break;
        case MOCK:
            result = mockConfig.getAppSecret();
            break;
        default:
            result = defaultConfig.getAppSecret();
            break;
        }
        return result;
    }

    @Override
    public String getLoginUrl() {
        String result;
        switch (environment) {
        case PRODUCT:
            result = productConfig.getLoginUrl();
            break;
        case STAGE:
            result = stageConfig.getLoginUrl();
            break;
        case MOCK:
            result = mockConfig.getLoginUrl();
            break;
        default:
            result = defaultConfig.getLoginUrl();
            break;
        }
        return result;
    }

    @Override
    public String getWapUrl() {
        String result;
        switch (environment) {
        case PRODUCT:
            result = productConfig.getWapUrl();
            break;
        case STAGE:
            result = stageConfig.getWapUrl();
            break;
        case MOCK:
            result = mockConfig.getWapUrl();
            break;
        default:
            result = defaultConfig.getWapUrl();
            break;
        }
        return result;
    }
    @Override
    public String getApiBaseUrl() {
        String result;
        switch (environment) {
        case PRODUCT:
            result = productConfig.getApiBaseUrl();
            break;
        case STAGE:
            result = stageConfig.getApiBaseUrl();
            break;
        case MOCK:
            result = mockConfig.getApiBaseUrl();
            break;
        default:
            result = defaultConfig.getApiBaseUrl();
            break;
        }
        return result;
    }
    
    @Override
    public String getImageServerUrl() {
        String result;
        switch (environment) {
        case PRODUCT:
            result = productConfig.getImageServerUrl();
            break;
        case STAGE:
            result = stageConfig.getImageServerUrl();
            break;
        case MOCK:
            result = mockConfig.getImageServerUrl();
            break;
        default:
            result = defaultConfig.getImageServerUrl();
            break;
        }
        return result;
    }

    @Override
    public String getSearchUrl() {
        String result;
        switch (environment) {
        case PRODUCT:
            result = productConfig.getSearchUrl();
            break;
        case STAGE:
            result = stageConfig.getSearchUrl();
            break;
        case MOCK:
            result = mockConfig.getSearchUrl();
            break;
        default:
            result = defaultConfig.getSearchUrl();
            break;
        }
        return result;
    }

    @Override
    public String getH5Url() {
        String result;
        switch (environment) {
        case PRODUCT:
            result = productConfig.getH5Url();
            break;
        case STAGE:
            result = stageConfig.getH5Url();
            break;
        case MOCK:
            result = mockConfig.getH5Url();
            break;
        default:
            result = defaultConfig.getH5Url();
            break;
        }
        return result;
    }

    @Override
    public String getUploadUrl() {
        String result;
        switch (environment) {
        case PRODUCT:
            result = productConfig.getUploadUrl();
            break;
        case STAGE:
            result = stageConfig.getUploadUrl();
            break;
        case MOCK:
            result = mockConfig.getUploadUrl();
            break;
        default:
            result = defaultConfig.getUploadUrl();
            break;
        }
        return result;
    }
    
    @Override
    public String getLogServerUrl() {
        String result;
        switch (environment) {
        case PRODUCT:
            result = productConfig.getLogServerUrl();
            break;
        case STAGE:
            result = stageConfig.getLogServerUrl();
            break;
        case MOCK:
            result = mockConfig.getLogServerUrl();
            break;
        default:
            result = defaultConfig.getLogServerUrl();
            break;
        }
        return result;
    }
    
    @Override
    public String getAlimamaMemberId() {
        return "YOUR_MEMBER_ID";
    }
    
    @Override
    public String getAlimamaPid() {
        return "mm_YOUR_MEMBER_ID_0_0";
    }
    
    private MunionTracker munionTracker = null;

    @Override
    public String getMunionDeviceId() {
        String result = null;
        if(munionTracker != null){
            try {
                munionTracker.reportTracker();
            } catch (MunionTrackerException e) {
                
            }
            String devid = munionTracker.getClientDeviceId();
            if (devid != null && !"".equalsIgnoreCase(devid)) {
                result = URLEncoder.encode(devid);
            }
        }
        return result;
    }
    
    @Override
    public String getTaobaoPid() {
        return taobaoPid;
    }
    
    @Override
    public String getPushServerUrl() {
        String result;
        switch (environment) {
        case PRODUCT:
            result = productConfig.getPushServerUrl();
            break;
        case STAGE:
            result = stageConfig.getPushServerUrl();
            break;
        case MOCK:
            result = mockConfig.getPushServerUrl();
            break;
        default:
            result = defaultConfig.getPushServerUrl();
            break;
        }
        return result;
    }

    @Override
    public String getCdnUrl() {
        String result;
        switch (environment) {
        case PRODUCT:
            result = productConfig.getCdnUrl();
            break;
        case STAGE:
            result = stageConfig.getCdnUrl();
            break;
        case MOCK:
            result = mockConfig.getCdnUrl();
            break;
        default:
            result = defaultConfig.getCdnUrl();
            break;
        }
        return result;
    }
    
    @Override
    public String getPlatformName() {
        return "androidHD";
    }

    /**
     * Same mapping as the explicit switches above, used by the getters that follow.
     */
    private EnvironmentConfig currentConfig() {
        switch (environment) {
        case PRODUCT:
            return productConfig;
        case STAGE:
            return stageConfig;
        case MOCK:
            return mockConfig;
        default:
            return defaultConfig;
        }
    }

    @Override
    public void init(Context context) {
        // init only loads the pid; the environment and SDK setup happen in setAppEnvironment.
        loadTaobaoPid(context);
    }

    @Override
    public String getApiUrl() {
        return currentConfig().getApiUrl();
    }

    @Override
    public String getTopApiUrl() {
        return currentConfig().getTopApiUrl();
    }

    @Override
    public String getTmsBaseUrl() {
        return currentConfig().getTmsBaseUrl();
    }

    /**
     * Signing uses the current environment's app secret, and getSignExtData its app key.
     */
    @Override
    public String getSecretKey() {
        return getAppSecret();
    }

    @Override
    public String getSignExtData() {
        return getAppKey();
    }

    /**
     * This is AppConstants.appKey rather than the environment's getAppKey, and loadTmciCode builds
     * it from the app id and versionName when a valid id file is found.
     */
    @Override
    public String getTtid() {
        return AppConstants.appKey;
    }

    @Override
    public String getAppName() {
        return getPlatformName();
    }

    @Override
    public String getAppVersion() {
        return AppConstants.versionName;
    }

    /** The package's version code. */
    @Override
    public String getBuildVersion() {
        try {
            return String.valueOf(appContext.getPackageManager()
                    .getPackageInfo(appContext.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    public String getChannelId() {
        // channelCode as a decimal string.
        return String.valueOf(AppConstants.channelCode);
    }

    @Override
    public boolean isDebug() {
        return AppConstants.debugMode;
    }

    /**
     * Reads the device info held by the global environment instead of building one here.
     */
    @Override
    public AppInfoProvider getDeviceInfo() {
        return EnvironmentHolder.get().getDeviceInfo();
    }

    /**
     * Same value as getMunionDeviceId, including null when no id is available.
     */
    @Override
    public String getClientDeviceId() {
        return getMunionDeviceId();
    }

    /** This build belongs to no affiliate (taoke) channel: only the pid of the manifest applies. */
    @Override
    public String getTaokePid() {
        return taobaoPid;
    }

    @Override
    public String getTaokeUnid() {
        return null;
    }

    @Override
    public String getTaokeSid() {
        return null;
    }

    @Override
    public String getTaokeChannelId() {
        return null;
    }

    @Override
    public String getTaokeSubChannelId() {
        return null;
    }

    @Override
    public String getDefaultTaokeChannelId() {
        return null;
    }

}
