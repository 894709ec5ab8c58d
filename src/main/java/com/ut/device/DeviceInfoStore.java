package com.ut.device;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.taobao.util.PhoneInfo;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

import org.usertrack.android.utils.StringUtils;

/**
 * Keeps the device's ids (imei, imsi, device id, utdid) in the preferences, each encrypted with
 * DeviceCipher, under a checksum. The first time, off the main thread, the other apps of the
 * family are asked for the ids they keep (broadcast UT.QueryWhoHasOne, answered by their
 * BQueryWhoHasOne with UT.FoundIT to BFoundIt), so that all share one utdid; when none answers,
 * new ids are made.
 */
class DeviceInfoStore {
	static final Object lock = new Object();
	static final String ACTION_QUERY = "UT.QueryWhoHasOne";
	static final String PERMISSION = "com.ut.permission.DEVICE_STATE";
	private static final String STORE = "ut_device";
	private static final long QUERY_WAIT_MS = 2000;
	private static final SecureRandom random = new SecureRandom();

	static synchronized DeviceInfo2 getDeviceInfo(Context context) {
		if (context == null) {
			return null;
		}
		DeviceInfo2 info = loadDeviceInfo(context);
		if (!isValid(info)) {
			info = askOtherApps(context);
			if (!isValid(info)) {
				info = create(context);
			}
			saveDeviceInfo(info, context);
		}
		return info;
	}

	/** CRC32 of the ids and the time they were made. */
	static long computeChecksum(DeviceInfo2 info) {
		CRC32 crc = new CRC32();
		String text = info.getImei() + "|" + info.getImsi() + "|" + info.getDeviceId() + "|" + info.getUtdid() + "|"
				+ info.getTimestamp();
		crc.update(text.getBytes());
		return crc.getValue();
	}

	static void saveDeviceInfo(DeviceInfo2 info, Context context) {
		DeviceCipher cipher = new DeviceCipher();
		synchronized (lock) {
			context.getSharedPreferences(STORE, Context.MODE_PRIVATE).edit()
					.putString("e", cipher.encode(info.getImei().getBytes()))
					.putString("s", cipher.encode(info.getImsi().getBytes()))
					.putString("d", cipher.encode(info.getDeviceId().getBytes()))
					.putString("u", cipher.encode(info.getUtdid().getBytes()))
					.putLong("t", info.getTimestamp())
					.putLong("S", info.getChecksum())
					.commit();
		}
	}

	/** The stored ids, or null when none are stored or they do not decrypt. */
	static DeviceInfo2 loadDeviceInfo(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
		DeviceCipher cipher = new DeviceCipher();
		synchronized (lock) {
			if (!prefs.contains("u")) {
				return null;
			}
			try {
				DeviceInfo2 info = new DeviceInfo2();
				info.setImei(decode(cipher, prefs.getString("e", "")));
				info.setImsi(decode(cipher, prefs.getString("s", "")));
				info.setDeviceId(decode(cipher, prefs.getString("d", "")));
				info.setUtdid(decode(cipher, prefs.getString("u", "")));
				info.setTimestamp(prefs.getLong("t", 0));
				info.setChecksum(prefs.getLong("S", 0));
				return info;
			} catch (IllegalArgumentException e) {
				return null;
			}
		}
	}

	// DeviceCipher gives back the text form of the bytes it was given
	private static String decode(DeviceCipher cipher, String stored) {
		return new String(Base64.decode(cipher.decode(stored), Base64.DEFAULT));
	}

	private static boolean isValid(DeviceInfo2 info) {
		return info != null && !StringUtils.isEmpty(info.getUtdid()) && info.getChecksum() == computeChecksum(info);
	}

	/**
	 * Asks and waits a while for an answer, which arrives on the main thread: there, no one is
	 * asked.
	 */
	private static DeviceInfo2 askOtherApps(Context context) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			return null;
		}
		Intent query = new Intent(ACTION_QUERY);
		query.putExtra("src", context.getPackageName());
		CountDownLatch latch = new CountDownLatch(1);
		BFoundIt.addLatch(latch);
		context.sendOrderedBroadcast(query, PERMISSION);
		try {
			latch.await(QUERY_WAIT_MS, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			return null;
		}
		return BFoundIt.getDeviceInfo();
	}

	private static DeviceInfo2 create(Context context) {
		DeviceInfo2 info = new DeviceInfo2();
		info.setImei(PhoneInfo.getImei(context));
		info.setImsi(PhoneInfo.getImsi(context));
		String androidId = PhoneInfo.getAndroidId(context);
		info.setDeviceId(StringUtils.isEmpty(androidId) ? info.getImei() : androidId);
		long now = System.currentTimeMillis();
		// utdid: 24 Base64 chars of the time (s), the imei's hash and 10 random bytes
		ByteBuffer bytes = ByteBuffer.allocate(18);
		bytes.putInt((int) (now / 1000)).putInt(info.getImei().hashCode());
		byte[] tail = new byte[10];
		random.nextBytes(tail);
		bytes.put(tail);
		info.setUtdid(Base64.encodeToString(bytes.array(), Base64.NO_WRAP));
		info.setTimestamp(now);
		info.setChecksum(computeChecksum(info));
		return info;
	}
}
