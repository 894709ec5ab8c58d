package com.taobao.tao.nativeWebView;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The version (the server's Last-Modified date) of each local resource copy, by its local path,
 * kept in the preferences; null when there is none.
 */
public class ResVersionMgr {
	private static final String STORE = "nativewebview_res_version";
	private final SharedPreferences prefs;

	public ResVersionMgr(Context context) {
		prefs = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
	}

	public String getVersion(String localPath) {
		return prefs.getString(localPath, null);
	}

	public void setVersion(String localPath, String version) {
		prefs.edit().putString(localPath, version).commit();
	}
}
