package com.taobao.tao.nativeWebView;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * How often each page resource was served from its local copy, kept in the preferences; the
 * updater refreshes the most used first.
 */
public class ResUsedCounter {
	private static final String STORE = "nativewebview_res_used";
	private final SharedPreferences prefs;

	public ResUsedCounter(Context context) {
		prefs = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
	}

	public int readUsedCount(String url) {
		return prefs.getInt(url, 0);
	}

	public synchronized void updateUsedCount(String url) {
		prefs.edit().putInt(url, readUsedCount(url) + 1).commit();
	}
}
