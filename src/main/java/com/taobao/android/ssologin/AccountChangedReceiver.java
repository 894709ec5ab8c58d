/*
 * Turns each account-change broadcast into a background username lookup. Each lookup is tagged
 * with a freshly incremented ssoLogin.mToken, so only the newest one reports to the listener.
 */
package com.taobao.android.ssologin;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

class AccountChangedReceiver extends BroadcastReceiver {
	final SsoLogin ssoLogin;
	
	AccountChangedReceiver(SsoLogin ssoLogin) {
		this.ssoLogin = ssoLogin;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {
		if (ssoLogin.mListener != null){
			int currentVer = Build.VERSION.SDK_INT;
			// API levels above 11 run the task on the parallel thread pool; older levels use plain
			// execute().
			if (currentVer > 11){
				new EventProcesser(ssoLogin, ++ssoLogin.mToken).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}else{
				new EventProcesser(ssoLogin, ++ssoLogin.mToken).execute();
			}
		}
	}
	
}
