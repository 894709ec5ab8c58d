/*
 * Receives Agoo callback intents on the IntentService worker thread and routes each one, by its
 * action, to one of the abstract on... hooks a subclass implements, passing the ret_code extra
 * along as code. Before the service sees an intent, runIntentInService acquires one shared static
 * partial wake lock, flags the intent and starts the service. onHandleIntent then releases that
 * lock after the hook returns or throws. Intents without the flag are ignored and release nothing,
 * so acquires and releases stay paired.
 */
package android.taobao.agoo.client;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.os.PowerManager;
import android.taobao.agoo.client.DO.Message;
import android.taobao.agoo.client.DO.Subscibe;
import android.taobao.agoo.util.AgooLog;
import android.text.TextUtils;

import com.taobao.statistic.TBS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class AgooBaseIntentService extends IntentService {
	private static final String TAG = "AgooBaseIntentService";
	/**
	 * Shared by every subclass and every pending intent, and created lazily under LOCK. Wake locks
	 * are reference-counted by default, so it stays held while any acquire is still unmatched.
	 */
	private static PowerManager.WakeLock sWakeLock;
	/**
	 * The class object is the monitor that guards creation and release of sWakeLock.
	 */
	private static final Object LOCK = AgooBaseIntentService.class;
	private static final String WAKELOCK_KEY = "AGOO_LIB";
	/**
	 * Only runIntentInService sets this flag, which lets onHandleIntent tell intents that came
	 * with an acquired wake lock from intents started some other way.
	 */
	private static final String EXTRA_FROM_RECEIVER = "extra_from_receiver";

	public AgooBaseIntentService(String name) {
		super(name);
	}

	@Override
	public final void onHandleIntent(Intent intent) {
		// Unflagged intents return before the try and so skip the release in finally. Releasing
		// there would drop a lock that was taken for some other intent.
		if (!intent.getBooleanExtra(EXTRA_FROM_RECEIVER, false)) {
			return;
		}
		try {
			Context context = getApplicationContext();
			String action = intent.getAction();
			String code = intent.getStringExtra(AgooConstants.EXTRA_RET_CODE);

			// An unknown action matches no branch and only triggers the wake lock release below.
			if (TextUtils.equals(action, AgooConstants.INTENT_FROM_AGOO_REGISTRATION_CALLBACK))
				handleRegistration(context, intent, code);
			else if (TextUtils.equals(action, AgooConstants.INTENT_FROM_AGOO_UNREGISTRATION_CALLBACK))
				handleUnregistration(context, intent, code);
			else if (TextUtils.equals(action, AgooConstants.INTENT_FROM_AGOO_GET_SUBSCIRBE_CALLBACK))
				handleGetSubscribe(context, intent, code);
			else if (TextUtils.equals(action, AgooConstants.INTENT_FROM_AGOO_UPDATE_SUBSCIRBE_CALLBACK))
				handleUpdateSubscribe(context, intent, code);
			else if (TextUtils.equals(action, AgooConstants.INTENT_FROM_AGOO_MESSAGE))
				handleMessage(context, intent, code);
			else if (TextUtils.equals(action, AgooConstants.INTENT_FROM_AGOO_UPDATE_CONFIG))
				handleUpdateConfig(context, intent, code);
			else if (TextUtils.equals(action, AgooConstants.INTENT_FROM_AGOO_BIND_USER))
				handleBind(context, intent, code);
			else if (TextUtils.equals(action, AgooConstants.INTENT_FROM_AGOO_UNBIND_USER))
				handleUnbind(context, intent, code);
			else if (TextUtils.equals(action, AgooConstants.INTENT_FROM_AGOO_MESSAGE_CONTENT))
				handleMsgContent(context, intent, code);

		} finally {
			// This runs whether or not the hook threw, so a failing subclass cannot leave the
			// device held awake.
			synchronized (LOCK) {
				if (sWakeLock != null) {
					AgooLog.Logv(TAG, "Releasing wakelock");
					// A release with no matching acquire throws a RuntimeException. The exception
					// is reported as a statistics event instead of killing the worker thread.
					try {
						sWakeLock.release();
					} catch (RuntimeException e) {
						TBS.Ext.commitEvent(TAG, 20006, "onHandleIntent", e.toString());
					}
				} else
					AgooLog.Loge(TAG, "Wakelock reference is null");
			}
		}
	}

	/**
	 * Must run before the service handles the intent, as AgooBroadcastReceiver does in onReceive.
	 * The lock is taken on the caller's thread, so the device cannot sleep between the broadcast
	 * and the worker picking the intent up.
	 */
	static void runIntentInService(Context context, Intent intent, String className) {
		synchronized (LOCK) {
			if (sWakeLock == null)
				sWakeLock = ((PowerManager) context.getSystemService("power")).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AGOO_LIB");
		}

		AgooLog.Logv(TAG, "Acquiring wakelock");
		sWakeLock.acquire();
		try {
			// Turns the caller's intent, in place, into an explicit one aimed at className inside
			// the caller's own package, keeping its action and extras.
			intent.setClassName(context, className);
			intent.putExtra(EXTRA_FROM_RECEIVER, true);
			context.startService(intent);
		} catch (Exception e) {
			// If startService failed, no onHandleIntent will ever release this acquire, so it is
			// released here.
			synchronized (LOCK) {
				if (sWakeLock != null) {
					AgooLog.Logv(TAG, "Releasing wakelock");
					try {
						sWakeLock.release();
					} catch (RuntimeException e2) {
						TBS.Ext.commitEvent(TAG, 20006, "runIntentInService", e2.toString());
					}
				} else
					AgooLog.Loge(TAG, "Wakelock reference is null");
			}
		}
	}

	private void handleBind(Context context, Intent intent, String code) {
		AgooLog.Logd(TAG, "handleRegistration: " + " + code = " + code);
		onBind(context, code);
	}

	/**
	 * The list is passed on as a raw ArrayList, so its elements are whatever the sender parcelled.
	 * The status is parsed from the status string extra.
	 */
	private void handleGetSubscribe(Context context, Intent intent, String code) {
		ArrayList subscribeList = intent.getParcelableArrayListExtra(AgooConstants.EXTRA_SUBSCRIBE_LIST);
		onGetSubscribe(context, code, Subscibe.SUBSCRIBE_STATUS.getStatus(intent.getStringExtra(AgooConstants.EXTRA_SUBSCRIBE_STATUS)), subscribeList);
	}

	/**
	 * The result array has the same length as the extra, and entries that are not Message stay
	 * null: three parcelables whose second is another type give [m0, null, m2]. A missing or empty
	 * extra yields null, not an empty array.
	 */
	private void handleMessage(Context context, Intent intent, String code) {
		Message[] messages = null;
		Parcelable[] objs = intent.getParcelableArrayExtra(AgooConstants.EXTRA_MESSAGES);
		if ((objs != null) && (objs.length > 0)) {
			messages = new Message[objs.length];
			for (int i = 0; i < objs.length; ++i)
				if (objs[i] instanceof Message)
					messages[i] = ((Message) objs[i]);
		}
		onMessage(context, code, messages);
	}

	/**
	 * Unpacks messages the same way as handleMessage.
	 */
	private void handleMsgContent(Context context, Intent intent, String code) {
		Message[] messages = null;
		Parcelable[] objs = intent.getParcelableArrayExtra(AgooConstants.EXTRA_MESSAGES);
		if ((objs != null) && (objs.length > 0)) {
			messages = new Message[objs.length];
			for (int i = 0; i < objs.length; ++i)
				if (objs[i] instanceof Message)
					messages[i] = ((Message) objs[i]);
		}
		AgooLog.Logd(TAG, "handleMsgContent: " + " + code = " + code);
		onMessageContent(context, code, messages);
	}

	private void handleRegistration(Context context, Intent intent, String code) {
		AgooLog.Logd(TAG, "handleRegistration: " + " + code = " + code);
		onRegistered(context, code);
	}

	private void handleUnbind(Context context, Intent intent, String code) {
		AgooLog.Logd(TAG, "handleRegistration: " + " + code = " + code);
		onUnbind(context, code);
	}

	private void handleUnregistration(Context context, Intent intent, String code) {
		AgooLog.Logd(TAG, "handleUnregistration: " + " + code = " + code);
		onUnregistered(context, code);
	}

	private void handleUpdateConfig(Context context, Intent intent, String code) {
		// A missing config extra passes null to the hook. A value that is not a HashMap throws
		// ClassCastException, which still reaches the wake lock release in onHandleIntent.
		onUpdateConfig(context, code, (HashMap) intent.getSerializableExtra(AgooConstants.EXTRA_CONFIG));
	}

	private void handleUpdateSubscribe(Context context, Intent intent, String code) {
		ArrayList subscribeList = intent.getParcelableArrayListExtra(AgooConstants.EXTRA_SUBSCRIBE_LIST);
		onUpdateSubscribe(context, code, Subscibe.SUBSCRIBE_STATUS.getStatus(intent.getStringExtra(AgooConstants.EXTRA_SUBSCRIBE_STATUS)), subscribeList);
	}

	/**
	 * Each hook runs on the worker thread, one intent at a time. code is the ret_code extra and is
	 * null when the sender omitted it.
	 */
	protected abstract void onBind(Context context, String code);

	protected abstract void onGetSubscribe(Context context, String code, Subscibe.SUBSCRIBE_STATUS status, List<Subscibe> subscribeList);

	protected abstract void onMessage(Context context, String code, Message[] messages);

	protected abstract void onMessageContent(Context context, String code, Message[] messages);

	protected abstract void onRegistered(Context context, String code);

	protected abstract void onUnbind(Context context, String code);

	protected abstract void onUnregistered(Context context, String code);

	protected abstract void onUpdateConfig(Context context, String code, HashMap<String, String> config);

	protected abstract void onUpdateSubscribe(Context context, String code, Subscibe.SUBSCRIBE_STATUS status, List<Subscibe> subscribeList);
}
