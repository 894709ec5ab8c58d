/*
 * Loads the app configuration from the appconfig.dat asset, decoding it as UTF-8 JSON into one
 * shared AppConfig. The synchronized loader and the static flag keep later calls from reading the
 * asset again.
 */
package com.tmall.wireless.hd.utils;

import android.content.Context;

import com.tmall.wireless.common.datatype.appconfig.AppConfig;

import org.json.JSONObject;

public class AppConfigLoader {

	private static boolean loaded;
	
	private static AppConfig appConfig;
	
	public synchronized static void loadAppConfig(Context context){
		if(!loaded){
			byte[] content = FileStorage.readAsset(context, "appconfig.dat", null);
			if(content != null){
				try{
					String jsonStr = new String(content, "UTF-8");
					if(jsonStr != null){
						JSONObject json = new JSONObject(jsonStr);
						if(json != null){
							appConfig = new AppConfig(json);
							loaded = false;
						}
					}
				}catch(Exception e){
					e.printStackTrace();
					loaded = false;
				}
				// Reached after the try block whether parsing succeeded or threw, so any non-null
				// asset content sets the flag. A missing asset leaves it unset, and a later call
				// tries again.
				loaded = true;
			}
		}
	}
	
	public static boolean isLoaded(){
		return loaded;
	}
	
	public static AppConfig getAppConfig(){
		return appConfig;
	}
}
