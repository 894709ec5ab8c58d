/*
 * Starts a background DeviceIdTask to fetch the device id and exposes the last value that task
 * stored.
 */
package com.tmall.wireless.hd.utils;

import java.util.concurrent.Future;

public class DeviceIdLoader {
    static volatile Thread loadThread = null;
    
    static volatile String deviceId;
    
    static volatile Future<String> deviceIdFuture;
    
    //同步锁
    static final Integer lock = new Integer(0);
    
    public static void load() {
    	loadDelayed(0);
    }
    
    public static void loadDelayed(long delayMillis) {
        synchronized (DeviceIdLoader.class) {
            // A new load starts only when no future exists or the last one is done, and no load
            // thread is still recorded.
            if ((deviceIdFuture == null || deviceIdFuture.isDone()) && loadThread == null) {
                loadThread = new Thread(new DeviceIdTask(delayMillis));
                loadThread.start();
            }
        }
    }

    
    /**
     * Until the task has stored a future, this returns null and triggers a load; after that it
     * returns deviceId, which can still be null while the future is pending.
     */
    public static String getDeviceId(){
    	if (deviceIdFuture != null) {
    		return deviceId;
    	}
    	else {
    		load();
    		return null;
    	}
    }
}
