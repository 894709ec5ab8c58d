package android.taobao.common.i;

import android.content.Context;

import java.util.concurrent.Future;

public interface IDeviceIDManager {
	/**
	 * Forgets the stored device id.
	 */
	void clear(Context context, String appKey);

	/**
	 * The device id known on this device, or null.
	 */
	String getLocalDeviceID(Context context, String appKey);

	/**
	 * The device id, asked of the server when none is stored.
	 */
	Future<String> getDeviceID(Context context, String appKey);
}
