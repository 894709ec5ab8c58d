package android.taobao.common;

import android.content.Context;
import android.taobao.apirequest.IEcodeProvider;

/**
 * The SDK's settings for the whole process, filled in by TaoSDK.init and the app's configuration:
 * context, base URL of the MTOP gateway, app key and secret, TTID, ecode provider, root folder for
 * saved files. Setters return this so calls chain.
 */
public class SDKConfig {
	private static final SDKConfig sInstance = new SDKConfig();

	private Context globalContext;
	private String globalBaseUrl;
	private String globalAppkey;
	private String globalAppSecret;
	private String globalTTID;
	private IEcodeProvider globalIEcodeProvider;
	private String globalSaveFileRootDir;

	private SDKConfig() {
	}

	public static SDKConfig getInstance() {
		return sInstance;
	}

	public Context getGlobalContext() {
		return globalContext;
	}

	public SDKConfig setGlobalContext(Context context) {
		globalContext = context;
		return this;
	}

	public String getGlobalBaseUrl() {
		return globalBaseUrl;
	}

	public SDKConfig setGlobalBaseUrl(String baseUrl) {
		globalBaseUrl = baseUrl;
		return this;
	}

	public String getGlobalAppkey() {
		return globalAppkey;
	}

	public SDKConfig setGlobalAppkey(String appkey) {
		globalAppkey = appkey;
		return this;
	}

	public String getGlobalAppSecret() {
		return globalAppSecret;
	}

	public SDKConfig setGlobalAppSecret(String appSecret) {
		globalAppSecret = appSecret;
		return this;
	}

	public String getGlobalTTID() {
		return globalTTID;
	}

	public SDKConfig setGlobalTTID(String ttid) {
		globalTTID = ttid;
		return this;
	}

	public IEcodeProvider getGlobalIEcodeProvider() {
		return globalIEcodeProvider;
	}

	public SDKConfig setGlobalIEcodeProvider(IEcodeProvider provider) {
		globalIEcodeProvider = provider;
		return this;
	}

	public SDKConfig setGlobalSaveFileRootDir(String rootDir) {
		globalSaveFileRootDir = rootDir;
		return this;
	}
}
