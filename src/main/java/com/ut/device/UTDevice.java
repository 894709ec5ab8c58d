/*
 * Static read-only access to the device record from DeviceInfoStore, returning "-" in place of an
 * identifier when no record is available.
 */
package com.ut.device;

import android.content.Context;

public class UTDevice {
	/**
	 * 获取imei，如果没有返回"-"
	 * @param context
	 * @return
	 */
	public static String getUtImei(Context context) {
		DeviceInfo2 info = DeviceInfoStore.getDeviceInfo(context);
		if (info == null) {
			return "-";
		}
		// A record whose IMEI was never set yields "" here, not "-", because the field defaults to
		// empty.
		return info.getImei();
	}

	/**
	 * 获取imsi，如果没有返回"-"
	 * @param context
	 * @return
	 */
	public static String getUtImsi(Context context) {
		DeviceInfo2 info = DeviceInfoStore.getDeviceInfo(context);
		if (info == null) {
			return "-";
		}
		return info.getImsi();
	}

	/**
	 * 获取utdid，，如果没有返回"-"
	 * @param context
	 * @return
	 */
	public static String getUtdid(Context context) {
		DeviceInfo2 info = DeviceInfoStore.getDeviceInfo(context);
		if (info == null) {
			return "-";
		}
		return info.getUtdid();
	}

	/**
	 * 获取设备信息
	 * @param context
	 * @return
	 */
	public static DeviceInfo2 getDeviceInfo(Context context) {
		// This can return null, unlike the string getters above.
		return DeviceInfoStore.getDeviceInfo(context);
	}
}
