package android.taobao.agoo.deviceID;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.Callable;

/**
 * Runs in the executor created by DeviceIDManager.getDeviceID. It returns the stored id if
 * present; otherwise it fetches one remotely and stores it.
 */
class DeviceIdCallable implements Callable<String> {

	final DeviceIDManager deviceIDManager;
	
	final Context context;
	
	final String appKey;
	
	DeviceIdCallable(final DeviceIDManager deviceIDManager, final Context context, final String appKey){
		this.deviceIDManager = deviceIDManager;
		this.context = context;
		this.appKey = appKey;
	}

	@Override
	public String call(){
		String deviceId = deviceIDManager.getSharePreferenceDeviceID(context, appKey);
		// An empty stored string is treated the same as a missing one and triggers a remote fetch.
		if(null == deviceId || TextUtils.isEmpty(deviceId)){
			deviceId = deviceIDManager.getRemoteDeviceID(context, appKey);
			// Saves whatever the fetch returned, including null.
			deviceIDManager.saveDeviceID(context, appKey, deviceId);
		}
		return deviceId;
	}

}
