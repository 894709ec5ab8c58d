/*
 * Hands every broadcast it receives to the app's Agoo intent service through
 * AgooBaseIntentService.runIntentInService, which keeps a wake lock held until that service has
 * handled the intent.
 */
package android.taobao.agoo.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.taobao.agoo.util.AgooLog;

public class AgooBroadcastReceiver extends BroadcastReceiver {

	private static final String TAG = "AgooBroadcastReceiver";

	private static final String getDefaultIntentServiceClassName(Context context) {
		String className = context.getPackageName() + AgooConstants.DEFAULT_INTENT_SERVICE_CLASS_NAME;
		return className;
	}

	/**
	 * Defaults to the package name plus ".AgooIntentService", so com.example.app gives
	 * com.example.app.AgooIntentService. Subclasses override this to target another service.
	 */
	protected String getIntentServiceClassName(Context context) {
		return getDefaultIntentServiceClassName(context);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		AgooLog.Logd("AgooBroadcastReceiver", "onReceive" + intent.getAction());
		String className = getIntentServiceClassName(context);
		AgooLog.Logd("AgooBroadcastReceiver", "Agoo IntentService class: " + className);
		AgooBaseIntentService.runIntentInService(context, intent, className);
		// -1 is the value of Activity.RESULT_OK.
		setResult(-1, null, null);
	}
}
