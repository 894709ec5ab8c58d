/*
 * Background job that fetches the device id. After an optional delay it asks DeviceIDManager for a
 * future and blocks on its result. It stores the value in DeviceIdLoader and broadcasts a success
 * or failure intent, depending on whether the id is empty. Holding DeviceIdLoader.lock makes
 * overlapping runs wait for one another. Clearing loadThread at the end lets DeviceIdLoader start
 * another load.
 */
package com.tmall.wireless.hd.utils;

import android.content.Intent;
import android.taobao.deviceid.DeviceIDManager;
import android.text.TextUtils;

import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.hd.TMHDApplication;

import java.util.concurrent.ExecutionException;

final class DeviceIdTask implements Runnable {
	final long delay;
	
	DeviceIdTask(long delay) {
		this.delay=delay;
	}
	
	@Override
	public void run(){
		//锁定同步锁
        synchronized(DeviceIdLoader.lock) {
        	if(delay>0){
        		try {
					Thread.sleep(delay);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
        	}
        	
        	//等等deviceid更新
        	DeviceIdLoader.deviceIdFuture = DeviceIDManager.getInstance().getDeviceID(TMHDApplication.getAppContext(), EnvironmentHolder.get().getEnvConfig().getTtid());
        	if (DeviceIdLoader.deviceIdFuture != null) {
				try {
					// get() blocks this thread until the id is ready; an interrupted or failed
					// fetch is logged and skips the broadcast.
					DeviceIdLoader.deviceId = DeviceIdLoader.deviceIdFuture.get();
					Intent intent;
					if (TextUtils.isEmpty(DeviceIdLoader.deviceId)) {
						intent = new Intent("com.taobao.create.deviceid.fail");
					} else {
						intent = new Intent("com.taobao.create.deviceid");
					}
					
					TMHDApplication.getAppContext().sendBroadcast(intent);
					
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (ExecutionException e) {
					e.printStackTrace();
				}
			}
        	
        	DeviceIdLoader.loadThread = null;
        }
        
	}

}
