/*
 * Answers a query broadcast that carries a "src" package name by replying to that package with the
 * locally stored device identifiers. The record is loaded from DeviceInfoStore and sent only if
 * its checksum is nonzero and equals the recomputed one.
 */
package com.ut.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.usertrack.android.utils.StringUtils;

public class BQueryWhoHasOne extends BroadcastReceiver {

	/**
	 * Sends an ordered broadcast restricted to package src, which only receivers holding the named
	 * permission get. It returns without sending when any of the four identifiers is empty, and it
	 * prints and swallows exceptions.
	 */
	static void a(Context context, String src, DeviceInfo2 info) {
		if (context == null || info == null) {
			return;
		}
		
		if (StringUtils.isEmpty(src)) {
			return;
		}

		synchronized (DeviceInfoStore.lock) {
			Intent intent = new Intent();
			intent.setPackage(src);  //单意广播
			intent.setAction("UT.FoundIT");
			try {
				String imei    = info.getImei();
				String imsi    = info.getImsi();
				String deviceId= info.getDeviceId();
				String utdid   = info.getUtdid();
				if (StringUtils.isEmpty(imei) || StringUtils.isEmpty(imsi) ||
					StringUtils.isEmpty(deviceId) || StringUtils.isEmpty(utdid)) {
					return;
				}
				intent.putExtra("e", imei);
				intent.putExtra("s", imsi);
				intent.putExtra("d", deviceId);
				intent.putExtra("u", utdid);
				intent.putExtra("t", info.getTimestamp());
				intent.putExtra("S", info.getChecksum());
				context.sendOrderedBroadcast(intent, "com.ut.permission.DEVICE_STATE");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (context == null) {
			return;
		}

		if (!intent.hasExtra("src")) {
			return;
		}

		//feed utdid to target app if last reported id existed
		DeviceInfo2 info = DeviceInfoStore.loadDeviceInfo(context);
		if (info != null && info.getChecksum() != 0) {
			long checksum    = info.getChecksum();
			long calculatedChecksum = DeviceInfoStore.computeChecksum(info);
			if (checksum == calculatedChecksum) {
				// Aborting the ordered query stops lower-priority receivers from answering as
				// well.
				abortBroadcast();
				a(context, intent.getStringExtra("src"), info);
			}
		}
	}

}
