/*
 * Receives device identifiers under the same extra keys that BQueryWhoHasOne.a writes, checks them
 * against a recomputed checksum, and publishes the result in a static field. Callers may register
 * latches with addLatch before the reply arrives. A valid reply releases and clears those latches,
 * or, when none are waiting, is saved through DeviceInfoStore instead. Reads and updates share one
 * lock object.
 */
package com.ut.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import org.usertrack.android.utils.StringUtils;

public class BFoundIt extends BroadcastReceiver {

	private volatile static DeviceInfo2 deviceInfo = null;
	private static List<CountDownLatch> pendingLatches = new Vector<CountDownLatch>();
	private static Object lock = new Object();

	public static DeviceInfo2 getDeviceInfo() {
		synchronized (lock) {
			return deviceInfo;
		}
	}

	public static synchronized void addLatch(CountDownLatch latch) {
		if (latch != null) {
			synchronized (lock) {
				pendingLatches.add(latch);
			}
		}
	}

	@Override
	public synchronized void onReceive(Context context, Intent intent) {

		if (context == null || intent == null) {
			return;
		}

		String imei    = intent.getStringExtra("e");
		String imsi    = intent.getStringExtra("s");
		String deviceId= intent.getStringExtra("d");
		String utdid   = intent.getStringExtra("u");
		// A missing checksum extra reads as 0. A missing timestamp also reads as 0, which leaves
		// the object's default of 0 in place.
		long checksum  = intent.getLongExtra("S", 0);//given checksum

		if (StringUtils.isEmpty(imei) || StringUtils.isEmpty(imsi) ||
			StringUtils.isEmpty(deviceId) || StringUtils.isEmpty(utdid)) {
			return;
		}

		synchronized (lock) {
			DeviceInfo2 info = new DeviceInfo2();
			info.setImei(imei);
			info.setImsi(imsi);
			info.setDeviceId(deviceId);
			info.setUtdid(utdid);
			info.setChecksum(checksum);

			long timestamp = intent.getLongExtra("t", 0);
			if (timestamp > 0) {
				info.setTimestamp(timestamp);
			}
			long calculatedChecksum = DeviceInfoStore.computeChecksum(info);

			// A mismatch drops the reply and leaves both the earlier info and any waiting latches
			// untouched.
			if (checksum != calculatedChecksum) {
				return;
			}
			deviceInfo    = info;//update with receive info

			if (pendingLatches.size() > 0) {
				for (CountDownLatch latch : pendingLatches) {
					latch.countDown();
				}
				pendingLatches.clear();
			} else {
				DeviceInfoStore.saveDeviceInfo(info, context);
			}
		}
	}
}
