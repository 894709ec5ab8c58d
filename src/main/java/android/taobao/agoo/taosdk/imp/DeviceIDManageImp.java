/*
 * Device-ID service as a lazily created singleton. Device ID lookup and clearing are handed to the
 * DeviceIDManager singleton; the app-secret and ttId setters do nothing and their getters return
 * null.
 */
package android.taobao.agoo.taosdk.imp;

import android.content.Context;
import android.taobao.agoo.i.IDeviceIDManager;
import android.taobao.deviceid.DeviceIDManager;

import java.util.concurrent.Future;

public class DeviceIDManageImp implements IDeviceIDManager {
	private static DeviceIDManageImp sInstance = null;

	private DeviceIDManageImp() {

	}

	/**
	 * Synchronized, so concurrent first calls create only one instance.
	 */
	public synchronized static DeviceIDManageImp getInstance() {

		if (sInstance == null) {
			sInstance = new DeviceIDManageImp();
		}

		return sInstance;

	}

	@Override
	public void setAppSecret(Context context, String appKey,
			String appSecret) {

	}

	@Override
	public String getAppSecret(Context context, String appKey) {
		return null;
	}

	@Override
	public void setAppTtId(Context context, String appKey, String ttid) {

	}

	@Override
	public String getTtId(Context context, String appKey) {
		return null;
	}

	@Override
	public Future<String> getDeviceID(Context context, String appKey) {
		// The result is a Future; calling get on it blocks until the ID is ready.
		return DeviceIDManager.getInstance().getDeviceID(context, appKey);
	}

	@Override
	public void clear(Context context, String appKey) {
		DeviceIDManager.getInstance().clear(context, appKey);
	}

}
