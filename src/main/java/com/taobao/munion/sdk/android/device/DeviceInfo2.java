/*
 * Reads device, display, telephony and app details for the report AdRequester builds, and keeps a
 * device UUID both in the app's private preferences and in a file on external storage. All state
 * is static and every lookup goes through the Context stored by setContext, so setContext must run
 * first; MunionTracker's constructor does this, and a getter called earlier fails with a
 * NullPointerException. Several getters fill a static field on the first call and reuse it, with
 * null, 0 or a tiny float as the unset marker. getDeviceUuid and saveDeviceUuid keep the file and
 * the preference in agreement.
 */
package com.taobao.munion.sdk.android.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import com.taobao.munion.sdk.android.AdRequester;
import com.taobao.munion.sdk.android.storage.StorageConfig;

public final class DeviceInfo2 {

    /**
     * the context of application
     */
    private static Context context = null;

    /**
     * the last MAC address read
     */
    private static String macAddress = null;

    /**
     * the app version of current application
     */
    private static String appVersion = null;

    /**
     * the app package name of current application
     */
    private static String packageName = null;

    /**
     * Last UUID resolved by getDeviceUuid; it starts empty, so that method returns "" until a UUID
     * is found in the file or the preferences.
     */
    private static String deviceUuid = "";

    /**
     * Zero marks these three as unread; the screen getters test for 0 and getDensity for anything
     * below 0.1.
     */
    private static float density = 0;
    private static int screenWidth = 0;
    private static int screenHeight = 0;

    private static String publisherId = null;

    private static String imei = null;

    private static String imsi = null;

    private static String userAgent = "";

    public static float getDensity() {
        // Real densities such as 1.5 or 2.0 are well above 0.1, so after the first read the cached
        // value is reused.
        if (density < 0.1) {
            density = context.getResources().getDisplayMetrics().density;
        }
        return density;
    }

    public static int getScreenWidth() {
        if (screenWidth == 0) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // The width reflects the rotation at the time of the first call, and that cached value
            // is kept even if the device later turns.
            screenWidth = windowManager.getDefaultDisplay().getWidth();
        }
        return screenWidth;
    }

    public static int getScreenHeight() {
        if (screenHeight == 0) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            screenHeight = windowManager.getDefaultDisplay().getHeight();
        }
        return screenHeight;
    }

    public static String getImei() {
        // If getDeviceId returns null, imei stays null and the lookup runs again on the next call;
        // getImsi below behaves the same way.
        if (imei == null) {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = manager.getDeviceId();
        }
        return imei;
    }

    public static String getImsi() {
        if (imsi == null) {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imsi = manager.getSubscriberId();
        }
        return imsi;
    }

    /**
     * Synchronized on the class together with saveDeviceUuid, so the file and the preference are
     * not read while the other method is rewriting them.
     */
    public static synchronized String getDeviceUuid() {
        String uuidFromSdCard = readDeviceInfoFile();
        String uuidFromPreferecesString = getPreference("Munion.clientInfo", null);
        Log.d("Munion", "uuidFromSdCard is " + uuidFromSdCard);
        Log.d("Munion", "uuidFromPreferecesString is " + uuidFromPreferecesString);
        // read device info from storage
        if (AdRequester.isNotBlank(uuidFromSdCard)) {
            deviceUuid = uuidFromSdCard;
            if (!uuidFromSdCard.equalsIgnoreCase(uuidFromPreferecesString)) {
                putPreference("Munion.clientInfo", uuidFromSdCard);
            }
        } else if (AdRequester.isNotBlank(uuidFromPreferecesString)) {
            deviceUuid = uuidFromPreferecesString;
            if (!uuidFromPreferecesString.equalsIgnoreCase(uuidFromSdCard)) {
                writeDeviceInfoFile(uuidFromPreferecesString);
            }
        }
        return deviceUuid;
    }

    /**
     * save the deviceUuid into the UUID sdcard & preferences
     * 
     * @param deviceUuid
     *            the new uuid
     */
    public synchronized static void saveDeviceUuid(String deviceUuid) {
        // Null or blank values are ignored, so an empty id from the server never erases a stored
        // UUID.
        if (AdRequester.isNotBlank(deviceUuid)) {
            putPreference("Munion.clientInfo", deviceUuid);
            writeDeviceInfoFile(deviceUuid);
        }
    }

    /**
     * get the preference with the key
     * 
     * @param key
     *            the key of the preference
     * @param defaultValue
     *            if the key is not found, use the default value
     * @return the value
     */
    public static String getPreference(String key, String defaultValue) {
        // Every key, including clientInfo and reportCount, lives in this one private preferences
        // file.
        SharedPreferences preferences = context.getSharedPreferences("Munion.SharedPreferences",
                Context.MODE_PRIVATE);
        return preferences.getString(key, defaultValue);
    }

    /**
     * put into the preference
     * 
     * @param key
     *            the key of the preference
     * @param value
     *            the value of the preference
     */
    public static void putPreference(String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences("Munion.SharedPreferences",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // commit() writes synchronously, so a getPreference right after this call sees the new
        // value.
        editor.commit();
    }

    /**
     * To determine whether the application is connected to internet
     * 
     * @return true if is connected to internet, while false otherwise
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives false; otherwise the answer is that network's isAvailable flag.
        if (info == null) {
            return false;
        } else {
            return cm.getActiveNetworkInfo().isAvailable();
        }
    }

    /**
     * the method to get the phone type of mobile
     * 
     * @return the phone type of mobile
     */
    public static String getPhoneType2() {
        int phoneType = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getPhoneType();
        String phoneTypeName;
        // Only GSM and CDMA get names; any other phone type, such as none or SIP, is reported as
        // "NONE".
        switch (phoneType) {
        case TelephonyManager.PHONE_TYPE_GSM: {
            phoneTypeName = "GSM";
            break;
        }
        case TelephonyManager.PHONE_TYPE_CDMA: {
            phoneTypeName = "CDMA";
            break;
        }
        default: {
            phoneTypeName = "NONE";
        }
        }
        return phoneTypeName;
    }

    /**
     * the method to get the network type used by the mobile
     * 
     * @return the network type used by the mobile
     */
    public static String getNetworkType2() {
        int networkType = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
        String networkTypeName = "";
        // Eleven constants are named; any other value, LTE among them, falls to default and reads
        // "UNKNOWN", the same as NETWORK_TYPE_UNKNOWN.
        switch (networkType) {
        case (TelephonyManager.NETWORK_TYPE_UNKNOWN): {
            networkTypeName = "UNKNOWN";
            break;
        }
        case (TelephonyManager.NETWORK_TYPE_GPRS): {
            networkTypeName = "GPRS";
            break;
        }
        case (TelephonyManager.NETWORK_TYPE_EDGE): {
            networkTypeName = "EDGE";
            break;
        }
        case (TelephonyManager.NETWORK_TYPE_UMTS): {
            networkTypeName = "UMTS";
            break;
        }
        case (TelephonyManager.NETWORK_TYPE_HSDPA): {
            networkTypeName = "HSDPA";
            break;
        }
        case (TelephonyManager.NETWORK_TYPE_HSUPA): {
            networkTypeName = "HSUPA";
            break;
        }
        case (TelephonyManager.NETWORK_TYPE_HSPA): {
            networkTypeName = "HSPA";
            break;
        }
        case (TelephonyManager.NETWORK_TYPE_CDMA): {
            networkTypeName = "CDMA";
            break;
        }
        case (TelephonyManager.NETWORK_TYPE_EVDO_0): {
            networkTypeName = "EVDO_0";
            break;
        }
        case (TelephonyManager.NETWORK_TYPE_EVDO_A): {
            networkTypeName = "EVDO_A";
            break;
        }
        case (TelephonyManager.NETWORK_TYPE_1xRTT): {
            networkTypeName = "1xRTT";
            break;
        }
        default: {
            networkTypeName = "UNKNOWN";
        }
        }
        return networkTypeName;
    }

    /**
     * the method to get the package name of current application
     * 
     * @return the package name of current application
     */
    public static String getPackageName() {
        if (packageName == null) {
            try {
                // A failure is swallowed and packageName stays null, so the lookup is retried on
                // the next call and a report built in the meantime carries null.
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                packageName = String.valueOf(info.packageName);
            } catch (Exception ex) {
                // ignore any error when get the packageName
            }
        }
        return packageName;
    }

    /**
     * the method to get the MAC address of the wifi interface
     * 
     * @return the MAC address, or an empty string without a wifi service
     */
    public static String getMacAddress2() {
        // Not cached: the MAC is read on every call and the field keeps only the latest value;
        // without a wifi service the result is "".
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            macAddress = wifiManager.getConnectionInfo().getMacAddress();
        } else {
            macAddress = "";
        }
        return macAddress;
    }

    /**
     * the method to get the version of current application
     * 
     * @return the version of current application
     */
    public static String getVersionCode() {
        if (appVersion == null) {
            try {
                // The integer versionCode becomes decimal text, e.g. 12 gives "12"; a failed
                // lookup leaves null and is retried on the next call.
                appVersion = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
            } catch (Exception ex) {
                // ignore any error when get the packageVersionCode
            }
        }
        return appVersion;
    }

    public static String getOrientation() {
        int orientation = context.getResources().getConfiguration().orientation;
        // Only landscape gives "l"; portrait, square and undefined orientations all give "p".
        return orientation == Configuration.ORIENTATION_LANDSCAPE ? "l" : "p";
    }

    public static String getUserAgent() {
        if (userAgent != null) {
            // Builds the detail part of the agent: release 4.4, locale en_US, model X1 and build
            // id ABC give "4.4; en-us; X1 Build/ABC", which then fills the first %s of the fixed
            // browser-style template below.
            StringBuffer sb = new StringBuffer();
            String version = Build.VERSION.RELEASE;
            if (version.length() > 0) {
                sb.append(version);
            } else {
                // An empty release string is replaced by "1.0".
                sb.append("1.0");
            }
            sb.append("; ");
            Locale locale = Locale.getDefault();
            String language = locale.getLanguage();
            if (language != null) {
                sb.append(language.toLowerCase());
                String country = locale.getCountry();
                if (country != null) {
                    sb.append("-");
                    sb.append(country.toLowerCase());
                }
            } else {
                sb.append("en");
            }
            String model = Build.MODEL;
            if (model.length() > 0) {
                sb.append("; ");
                sb.append(model);
            }
            String id = Build.ID;
            if (id.length() > 0) {
                sb.append(" Build/");
                sb.append(id);
            }
            userAgent = String
                    .format("Mozilla/5.0 (Linux; U; Android %s) AppleWebKit/525.10+ (KHTML, like Gecko) Version/3.0.4 Mobile Safari/523.12.2 (SHOPCO-ANDROID-%s)",
                            sb, "20120824");
            // The detail string is logged only when DEBUG logging is enabled for this tag.
            if (Log.isLoggable("Munion", Log.DEBUG)) {
                Log.d("Munion", "Phone's user-agent is:  " + sb);
            }
        }
        return userAgent;
    }

    public static String getPublisherId() {
        // Read once from the application's manifest meta-data. A missing entry, missing meta-data
        // or failed lookup leaves the fixed default below, which is then cached like a real value.
        if (publisherId == null) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (info != null) {
                    Bundle data = info.metaData;
                    if (data != null) {
                        publisherId = data.getString("TAOBAO_PID");
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // fall back to the default value below
                Log.e("Munion", "can't find publisherId ", e);
            }
            if (publisherId == null) {
                publisherId = "mm_0_0_0";
            }
        }
        return publisherId;
    }

    /**
     * Must be called before any other method in this class; the reference stays in a static field
     * until it is replaced.
     */
    public static void setContext(Context context) {
        DeviceInfo2.context = context;
    }

    ///////////////////////////////////////////////////////
    ////////////////private methods////////////////////////
    ///////////////////////////////////////////////////////

    /**
     * @return the deviceInfo saved before
     */
    private static String readDeviceInfoFile() {
        String deviceInfo = null;
        // Returns null when no context is set, external storage is not mounted, the file does not
        // exist or reading fails.
        if (context != null) {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // no sdcard, or the sdcard can't be use
                Log.i("Munion", "read Error , sdcard can't read..");
            } else {
                // The file path is StorageConfig.path with ".deviceInfo" appended directly, with
                // no separator added; writeDeviceInfoFile uses the same expression, so both refer
                // to one file.
                File file = new File(String.valueOf(StorageConfig.path).concat(".deviceInfo"));
                FileInputStream fileInputStream = null;
                try {
                    if (file.exists()) {
                        fileInputStream = new FileInputStream(file);
                        int size = 1024;
                        byte[] buf = new byte[size];
                        ByteArrayOutputStream btOut = new ByteArrayOutputStream();
                        // Copies the whole file in chunks of up to 1024 bytes until read returns
                        // -1, and the bytes are then decoded with the platform default charset.
                        while ((size = fileInputStream.read(buf)) != -1) {
                            btOut.write(buf, 0, size);
                        }
                        fileInputStream.close();
                        btOut.close();
                        deviceInfo = new String(btOut.toByteArray());
                    }
                } catch (Exception e) {
                    Log.e("Munion", "read From File Error!!", e);
                } finally {
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (Exception ex) {
                            // ignore
                        }
                    }
                }
            }
        }
        return deviceInfo;
    }

    /**
     * write deviceInfo into the disk
     * 
     * @param deviceInfo
     *            the device info to save
     */
    private static void writeDeviceInfoFile(String deviceInfo) {
        if (context != null) {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Log.i("Munion", "saveObject Error , sdcard can't read..");
            } else {
                File file = new File(String.valueOf(StorageConfig.path).concat(".deviceInfo"));
                // The directory is StorageConfig.path itself, created with any missing parents
                // before the file.
                File dirFile = new File(StorageConfig.path);
                FileOutputStream fileOutputStream = null;
                try {
                    if (!dirFile.exists()) {
                        dirFile.mkdirs();
                    }
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    // Opening without append truncates the file, so after the write it holds only
                    // the new value.
                    fileOutputStream = new FileOutputStream(file);
                    fileOutputStream.write(deviceInfo.getBytes());
                    fileOutputStream.close();
                } catch (IOException e) {
                    // A failed create or write is only logged and is not reported to the caller.
                    Log.e("Munion", "read From File Error!!", e);
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (Exception ex) {
                            // ignore
                        }
                    }
                }
            }
        }
    }

}
