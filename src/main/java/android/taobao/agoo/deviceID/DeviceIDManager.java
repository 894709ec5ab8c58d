/*
 * Obtains and stores a per-app-key device id, backed by private SharedPreferences files.
 * getDeviceID starts a one-shot background thread running DeviceIdCallable. That task first reads
 * the stored id and, when none is found, requests one over MTOP and then saves the result. The
 * remote request takes its ttId and app secret from two other preference files, so setAppTtId and
 * setAppSecret need to be called first or those values are sent as null. A static map mirrors
 * stored ids under the same keys.
 */
package android.taobao.agoo.deviceID;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.taobao.agoo.i.IDeviceIDManager;
import android.taobao.agoo.net.mtop.IMtopSynClient;
import android.taobao.agoo.net.mtop.MtopRequest;
import android.taobao.agoo.net.mtop.MtopSyncClientV3;
import android.taobao.agoo.net.mtop.Result;
import android.taobao.agoo.util.AgooLog;
import android.taobao.agoo.util.PhoneInfo;
import android.taobao.agoo.util.PushUtils;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.statistic.core.Device;
import com.taobao.statistic.core.DeviceInfo;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class DeviceIDManager implements IDeviceIDManager {

	private static final String TAG = "DeviceIdManager";
	
	private static final String DEVICEID_JSONINFO = "deviceId_jsoniInfo";
	private static final String DEVICEID_STORE = "deviceId_store";

	private static final String DEVICEID_APP_TT_ID = "deviceid_app_tt_id";
	private static final String DEVICEID_APP_SECRET = "deviceid_app_secret";
	
	private static DeviceIDManager sInstance;

	private DeviceIDManager() {
	}

	/**
	 * Lazy singleton creation; synchronizing the method keeps two threads from creating separate
	 * instances.
	 */
	public static synchronized DeviceIDManager getInstance() {
		if (null == sInstance) {
			sInstance = new DeviceIDManager();
		}
		return sInstance;
	}
	
	/**
	 * Static and shared by all callers. saveDeviceID and clear update it inside synchronized
	 * blocks on the map itself, using the same key as the preference entry.
	 */
	private static HashMap<String, String> cache = new HashMap<String, String>();
	
	private String getFormatDeviceIdKey(String appKey){
		// For appKey "abc" this yields "deviceId_jsoniInfo:abc". A null appKey becomes
		// "deviceId_jsoniInfo:null".
		return String.format(DEVICEID_JSONINFO + ":"+"%s",appKey);
	}
	
	@Override
	public Future<String> getDeviceID(final Context context, final String appKey){
		// A new single-thread executor is created on every call. shutdown still lets the queued
		// task run, after which the thread exits. Future.get blocks until DeviceIdCallable
		// returns.
		final ExecutorService executor = Executors.newSingleThreadExecutor();
		Callable<String> callable = new DeviceIdCallable(this, context, appKey);
		FutureTask<String> result = new FutureTask<String>(callable);
		executor.execute(result);
		executor.shutdown();
		return result;
	}

	/**
	 * Runs on the executor thread and makes a blocking network call. It returns the server's
	 * device_id, or null on failure.
	 */
	final String getRemoteDeviceID(Context context, String appKey){
		String deviceId = null;
		MtopRequest request = new MtopRequest();
		request.setApi("mtop.sys.newDeviceId");
		request.setV("4.0");
		request.setTtId(getTtId(context, appKey));
		request.putParams("new_device", "true");
		Device device = DeviceInfo.getDevice(context);
		// String concatenation turns a null part into "null". The emptiness check below therefore
		// only fires when all three parts are empty strings.
		String deviceGlobalId = device.getUdid() + device.getImei() + device.getImsi();
		
		if(TextUtils.isEmpty(deviceGlobalId)){
			return null;
		}
		
		request.putParams("device_global_id", deviceGlobalId);
		request.putParams("c0", Build.BRAND);
		request.putParams("c1", Build.MODEL);
		request.putParams("c2", PhoneInfo.getOriginalImei(context));
		request.putParams("c3", PhoneInfo.getOriginalImsi(context));
		request.putParams("c4", PhoneInfo.getLocalMacAddress(context));
		request.putParams("c5", PhoneInfo.getSerialNum());
		request.putParams("c6", PhoneInfo.getAndroidId(context));
		IMtopSynClient mtopSyncClient = new MtopSyncClientV3();
		mtopSyncClient.setDefaultAppkey(appKey);
		mtopSyncClient.setDefaultAppSecret(getAppSecret(context, appKey));
		mtopSyncClient.setBaseUrl(PushUtils.getPullUrl(context));
		Result r = mtopSyncClient.getV3(context, request);
		 AgooLog.Logi(TAG, "data:[" + r.toString() + "]");
		// On success, device_id is read from the JSON payload. A non-success result leaves
		// deviceId null.
		if(r.isSuccess()){
			String data = r.getData();
			deviceId = JSON.parseObject(data).getString("device_id");
		}
		return deviceId;
	}
	
	final String getSharePreferenceDeviceID(Context context, String appKey){
		String deviceId = null;
		// A null context yields null, which makes DeviceIdCallable fall through to the remote
		// fetch.
		if(null != context){
			SharedPreferences sp = context.getSharedPreferences(DEVICEID_STORE, Context.MODE_PRIVATE);
			deviceId = sp.getString(getFormatDeviceIdKey(appKey), null);
			AgooLog.Logi(TAG, "mydeviceId  getSharedPreferences  deviceInfo:" + deviceId);
		}
		return deviceId;
	}
	
	/**
	 * commit writes synchronously before the cache is updated. A null deviceId can arrive here
	 * straight from a failed remote fetch.
	 */
	final void saveDeviceID(Context context, String appKey, String deviceId){
		SharedPreferences sp = context.getSharedPreferences(DEVICEID_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		String key = getFormatDeviceIdKey(appKey);
		ed.putString(key, deviceId);
		ed.commit();
		synchronized (cache) {
			cache.put(key, deviceId);
		}
	}

	
	@Override
	public void clear(Context context, String appKey) {
		String key = getFormatDeviceIdKey(appKey);
		SharedPreferences sp = context.getSharedPreferences(DEVICEID_STORE, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.remove(key);
		ed.commit();
		synchronized (cache) {
			cache.remove(key);
		}
	}
	
	@Override
	public String getTtId(Context context, String appKey) {
		String ttId = null;
		if (null != context) {
			SharedPreferences sharedPreferences = context
					.getSharedPreferences(DEVICEID_APP_TT_ID, Context.MODE_PRIVATE);
			ttId = sharedPreferences.getString(appKey, null);
		}
		return ttId;
	}
	
	@Override
	public void setAppTtId(Context context, String appKey, String ttId) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(DEVICEID_APP_TT_ID, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(appKey, ttId);
		editor.commit();
	}
	
	@Override
	public String getAppSecret(Context context, String appKey) {
		String appSecret = null;
		if (null != context) {
			SharedPreferences sharedPreferences = context
					.getSharedPreferences(DEVICEID_APP_SECRET, Context.MODE_PRIVATE);
			appSecret = sharedPreferences.getString(appKey, null);
		}
		return appSecret;
	}
	
	@Override
	public void setAppSecret(Context context, String appKey, String appSecret) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(DEVICEID_APP_SECRET, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(appKey, appSecret);
		editor.commit();		
	}

	
}
