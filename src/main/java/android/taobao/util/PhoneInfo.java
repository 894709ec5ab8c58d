/*
 * Reads device identifiers from the telephony, Wi-Fi and settings services, and turns a null or
 * any thrown exception into an empty string. getImei and getImsi fall back to getStored, which
 * makes one random value per key on first use and keeps it in private preferences, so later calls
 * return the same string.
 */
package android.taobao.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Random;

/**
 * Device identifiers. The original values are what the phone reports ("" where it reports
 * nothing or refuses); getImei and getImsi stand in a random 15-digit number, kept in the
 * preferences, for one the phone does not give.
 */
public class PhoneInfo {
	private static final String TAG = "PhoneInfo";
	private static final String STORE = "phone_info";

	public static String getOriginalImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Without the phone-state permission getDeviceId throws a SecurityException, which the
			// catch turns into an empty string.
			String imei = tm == null ? null : tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			TaoLog.Logw(TAG, "imei: " + e);
			return "";
		}
	}

	public static String getOriginalImsi(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm == null ? null : tm.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			TaoLog.Logw(TAG, "imsi: " + e);
			return "";
		}
	}

	public static String getImei(Context context) {
		String imei = getOriginalImei(context);
		// TextUtils.isEmpty counts both null and "" as missing, so a phone that reports nothing
		// gets the stored value.
		return TextUtils.isEmpty(imei) ? getStored(context, "imei") : imei;
	}

	public static String getImsi(Context context) {
		String imsi = getOriginalImsi(context);
		return TextUtils.isEmpty(imsi) ? getStored(context, "imsi") : imsi;
	}

	/**
	 * Synchronized so two threads that both find the key absent cannot each generate and store a
	 * different number.
	 */
	private static synchronized String getStored(Context context, String key) {
		SharedPreferences prefs = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
		String value = prefs.getString(key, null);
		if (value == null) {
			Random random = new Random();
			StringBuilder digits = new StringBuilder();
			for (int i = 0; i < 15; i++) {
				// Each digit is drawn on its own from 0 to 9, so the value can start with 0 and
				// still has all 15 characters.
				digits.append(random.nextInt(10));
			}
			value = digits.toString();
			// commit writes before it returns, so the next call finds the value even if the
			// process ends soon after.
			prefs.edit().putString(key, value).commit();
		}
		return value;
	}

	public static String getLocalMacAddress(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			// A null connection info throws a NullPointerException here, and the catch then
			// returns "".
			String mac = wifi == null ? null : wifi.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			TaoLog.Logw(TAG, "mac: " + e);
			return "";
		}
	}

	public static String getSerialNum() {
		return Build.SERIAL;
	}

	public static String getAndroidId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}
}
