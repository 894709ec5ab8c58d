package com.taobao.muniontaobaosdk.util;

import android.content.Context;
import android.os.Build;
import android.taobao.common.SDKConfig;

import com.ut.device.UTDevice;

/**
 * Device facts the ad reports carry: the device's utdid, a user agent, the number of installed
 * apps. The context is the one setAppContext was given, else the SDK's global context.
 */
public class MunionDeviceUtil {
	private static Context appContext;

	public static void setAppContext(Context context) {
		appContext = context;
	}

	private static Context context() {
		return appContext != null ? appContext : SDKConfig.getInstance().getGlobalContext();
	}

	public static String getUtdid() {
		return UTDevice.getUtdid(context());
	}

	public static String getUserAgent() {
		return "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
	}

	public static int getAppNum() {
		return context().getPackageManager().getInstalledPackages(0).size();
	}
}
