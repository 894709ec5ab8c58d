/*
 * Singleton that supplies a device id: memory first, then a JSON entry in SharedPreferences, then
 * a synchronous remote API request that returns a new id, which is saved back to preferences.
 * Saving also sets mDeviceId and writes a created flag of "1". Reading preferences turns that flag
 * into mCreated, which decides whether a stored id is trusted and whether the remote request marks
 * the device as new. getDeviceID runs the lookup on its own background thread and returns a
 * Future. Callers arriving while a lookup is still running share its Future instead of starting
 * another. getLocalDeviceID never touches the network, and clear empties the memory copy and the
 * stored JSON.
 */
package android.taobao.deviceid;

import android.content.Context;
import android.content.SharedPreferences;
import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.apirequest.ApiResult;
import android.taobao.apirequest.MTOPConnectorHelper;
import android.taobao.common.i.IDeviceIDManager;
import android.taobao.util.PhoneInfo;
import android.taobao.util.TaoLog;
import android.text.TextUtils;

import com.taobao.statistic.core.Device;
import com.taobao.statistic.core.DeviceInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import mtop.sys.newDeviceId.Data;
import mtop.sys.newDeviceId.Request;
import mtop.sys.newDeviceId.Response;

import org.json.JSONObject;

public class DeviceIDManager implements IDeviceIDManager {

    private static final String TAG = "DeviceIdManager";
    private static final String DEVICEID_STORE = "deviceId_store";
    private static final String DEVICEID_JSONINFO = "deviceId_jsoniInfo";
    private static final String DEVICEID_CREATED = "deviceId_created";
    private static final String DEVICEID = "deviceId";
    
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static DeviceIDManager sInstance;
    
    /**
     * In-memory copy; once non-empty, every lookup returns it without reading preferences or the
     * network.
     */
    String mDeviceId;
    /**
     * Only ever set to true, after preferences show the created flag "1"; while false, a stored id
     * is re-requested remotely.
     */
    private boolean mCreated;
    
    /**
     * Lets callers arriving during a running lookup share its result.
     */
    private Future<String> mLastFuture;
    
    private DeviceIDManager(){}
    
    public static synchronized DeviceIDManager getInstance(){
        if(sInstance == null){
            sInstance = new DeviceIDManager();
        }
        return sInstance;
        
    }
    
    @Override
	public void clear(Context ctx, String appkey) {
    	// The created flag stays "1", so the next lookup finds no stored id and goes remote with
    	// new_device false.
    	mDeviceId = null;
    	deleteDeviceID(ctx);
	}

    @Override
	public String getLocalDeviceID(Context context, String appKey) {
    	// Reads preferences only when memory is empty; may return null or "" if nothing is stored.
    	if (TextUtils.isEmpty(mDeviceId)) {
			mDeviceId = getSharePreferenceDeviceID(context);
		}
		return mDeviceId;
	}

	@Override
	public Future<String> getDeviceID(Context context, String appKey) {
	        
	        Future<String> future;
	        // A finished Future is not reused; a new lookup starts, and it returns quickly when
	        // mDeviceId is already set.
	        if(mLastFuture != null && !mLastFuture.isDone()){
	            TaoLog.Logi(TAG, "getDeviceID return last");
	            future = mLastFuture;
	        }else{
	            TaoLog.Logi(TAG, "getDeviceID work");
	            final Context ctx = context;
	            Callable<String> callable = new Callable<String>() {

	            	@Override
	            	public String call() {
	            		String tempDeviceId = null;
	            		if (TextUtils.isEmpty(mDeviceId)) {
	            			tempDeviceId = getSharePreferenceDeviceID(ctx);
	            		} else {
	            			TaoLog.Logi(TAG, "getDeviceID has local");
	            			return mDeviceId;
	            		}

	            		// The remote request also happens when an id is stored but its created
	            		// flag has not been seen.
	            		if (TextUtils.isEmpty(tempDeviceId) 
	            				|| mCreated == false
	            				) {
	            			tempDeviceId = getRemoteDeviceID(ctx);
	            			// On remote failure, falls back to whatever is stored, possibly null.
	            			if(TextUtils.isEmpty(tempDeviceId)){
	            				tempDeviceId = getSharePreferenceDeviceID(ctx);
	            			}
	            		} else {
	            			TaoLog.Logi(TAG, "getDeviceID return local");
	            		}
	            		return tempDeviceId;
	            	}
	            	
	            };
	            
	            FutureTask<String> futureTask = new FutureTask<String>(callable);
	            
	            future = futureTask;
	            
	            // A fresh single-thread executor per lookup; shutdown right after execute still
	            // lets the queued task run, then the thread ends.
	            ExecutorService executor = Executors.newSingleThreadExecutor();
	            executor.execute(futureTask);
	            executor.shutdown();
	            mLastFuture = future;
	        }
	        
	        return future;
	}
    
    /**
     * 从淘宝的吐端API获取一个唯一的值作为deviceId
     * @param context
     * @return
     */
    final String getRemoteDeviceID(Context context) {
        String deviceId = null;
        Request request = new Request();
        Device device = DeviceInfo.getDevice(context);
        // Concatenated hardware identifiers form the global id sent with the request.
        String globalId = device.getUdid() + device.getImei() + device.getImsi();
        if (!TextUtils.isEmpty(globalId)) {//空的情况不做远程获取

            request.setDevice_global_id(globalId);
            // Tells the server whether this device has never had an id saved here.
            request.setNew_device(mCreated == false);
            request.setC0(android.os.Build.BRAND);
            request.setC1(android.os.Build.MODEL);
            request.setC2(PhoneInfo.getOriginalImei(context));
            request.setC3(PhoneInfo.getOriginalImsi(context));
            request.setC4(PhoneInfo.getLocalMacAddress(context));
            request.setC5(PhoneInfo.getSerialNum());
            request.setC6(PhoneInfo.getAndroidId(context));
            
            MTOPConnectorHelper connector = new MTOPConnectorHelper(Response.class);
            connector.setInputObj(request);
    
            // Blocking call; in getDeviceID it runs on the lookup's background thread.
            Object obj = ApiRequestMgr.getInstance().syncConnect(connector, null);
            if (obj != null && obj instanceof ApiResult) {
            
                ApiResult apiResult = (ApiResult) obj;
                // The id is saved only if both the transport and the API report success.
                if (apiResult.isSuccess() && apiResult.isApiSuccess()) {
                    
                    Response response = (Response) apiResult.data;
                    deviceId = ((Data) response.getData()).getDevice_id();
                    saveDeviceID(context, deviceId);
                }
            }
        }
        return deviceId;
    }
    
	/**
	 * 从本地文件中获取deviceID，接口见DeviceIDManager
	 * @param context
	 * @return
	 */
	final String getSharePreferenceDeviceID(Context context) {
        
        String deviceId = null;
        // A null context yields null without touching storage.
        if (context != null) {
            SharedPreferences shared = context.getSharedPreferences(DEVICEID_STORE, Context.MODE_PRIVATE);
            // Stored value is a JSON object holding the id under "deviceId"; the empty default
            // means none stored.
            String deviceInfo = shared.getString(DEVICEID_JSONINFO, ""); 
            String createDevice = shared.getString(DEVICEID_CREATED, "0");
            if (TextUtils.equals(createDevice, "1")) {
            	mCreated = true;
            }
            TaoLog.Logi(TAG, "mydeviceId  getSharedPreferences  deviceInfo:" + deviceInfo);
            if (!TextUtils.isEmpty(deviceInfo)) {
            
                JSONObject json;
                try {
                    json = new JSONObject(deviceInfo);
                    // optString gives "" for a missing key, which callers' isEmpty checks treat
                    // like null.
                    deviceId = json.optString(DEVICEID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return deviceId;
    }
	
	/**
	 * 把deviceId保存在本地
	 * @param context
	 * @param newDeviceId
	 */
	private void saveDeviceID(Context context, String newDeviceId) {
        
        SharedPreferences shared;
        // Empty ids are neither cached nor stored, so earlier stored data stays.
        if (!TextUtils.isEmpty(newDeviceId)) {
            mDeviceId = newDeviceId;
            Map<String, String> deviceIdMap = new HashMap<String, String>();
            deviceIdMap.put(DEVICEID, newDeviceId);
            shared = context.getSharedPreferences(DEVICEID_STORE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = shared.edit();//获取编辑器
            JSONObject json = new JSONObject(deviceIdMap);
            TaoLog.Logi(TAG,"mydeviceId savejson:" + json.toString());
            editor.putString(DEVICEID_JSONINFO, json.toString());
            // Marks the stored id as server-issued; read back into mCreated.
            editor.putString(DEVICEID_CREATED, "1");
            editor.commit();
        }
    }
	
	/**
     * 删除本地缓存的deviceID
     * @param context
     */
    private void deleteDeviceID(Context context){
    	TaoLog.Logi(TAG, "deleteSharePreferenceId");
    	SharedPreferences shared = context.getSharedPreferences(DEVICEID_STORE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // Blanks the JSON but leaves the created flag untouched.
        editor.putString(DEVICEID_JSONINFO, "");
        editor.commit();
    }

}
