/*
 * Passes objects between screens by reference instead of serializing them. putIntentData stores
 * the object in the shared key-value store under a fresh numeric key and puts only that key in the
 * intent. getIntentData reads the key back and looks the object up. Model maps, in contrast, are
 * put straight into the intent as an extra.
 */
package com.tmall.wireless.hd.utils;

import android.content.Intent;

import com.tmall.wireless.common.core.EnvironmentHolder;

import java.util.HashMap;

public class IntentDataHelper {

	private static long lastKey = 0;
	public static Object getIntentData(Intent intent) {
		return getIntentData(intent, "key_intent_data");
	}
	
	public static Object getIntentData(Intent intent, String intentKey) {
		Object modelData = null;
		if (intentKey != null) {
			// -1 marks a missing extra, so no lookup happens then; stored keys start at 1 and
			// never take that value.
			long key = intent.getLongExtra(intentKey, -1);
			if (key != -1) {
				modelData = EnvironmentHolder.get().getKeyValueStore().get(key);
			}
		}
		
		return modelData;
	}
	
	public static void putIntentData(Intent intent, Object data) {
		putIntentData(intent, "key_intent_data", data);
	}
	
	public static synchronized void putIntentData(Intent intent, String intentKey, Object data) {
		if (intentKey != null && data != null) {
			// The counter is pre-incremented inside a synchronized method, so each call gets a
			// distinct key, starting at 1.
			intent.putExtra(intentKey, ++lastKey);

			EnvironmentHolder.get().getKeyValueStore().put(lastKey, data); //放入键和对象
		}
	}
	
	public static void putModelData(Intent intent, HashMap<String, Object> modelData) {
		if (modelData != null) {
			intent.putExtra("key_model_data", modelData);
		}
	}
	
}
