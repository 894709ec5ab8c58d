/*
 * Sends requests to the agoo service as explicit startService intents, with one static method per
 * operation. Every sending method targets android.taobao.agoo.service.AgooService resolved inside
 * the caller's own package, sets one TO_ action with its extras, and attaches a broadcast
 * PendingIntent created by the caller. None of them waits for an answer. setUsedTaoSDK instead
 * stores a flag locally and passes it on to AgooFactory.
 */
package android.taobao.agoo.client;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.taobao.agoo.client.DO.Message;
import android.taobao.agoo.client.DO.Subscibe;
import android.taobao.agoo.factory.AgooFactory;
import android.taobao.agoo.util.AgooLog;

import java.util.ArrayList;
import java.util.HashMap;

public class AgooRegistrar {

	/**
	 * setClassName with a Context resolves this class within the calling app's package, so the
	 * service has to exist there under that name.
	 */
	private static final String AGOO_SERVICE_PACKAGE = "android.taobao.agoo.service";
	private static final String TAG = "AgooRegistrar";

	/**
	 * config travels as a Serializable HashMap, the same form that handleUpdateConfig casts back
	 * on the callback side.
	 */
	public static void register(Context context, String appkey, String version, HashMap<String, String> config) {
		AgooLog.Logd(TAG, "register appKey:" + appkey);
		Intent intent = new Intent(AgooConstants.INTENT_TO_AGOO_REGISTRATION);
		intent.setClassName(context, AGOO_SERVICE_PACKAGE + ".AgooService");
		intent.putExtra(AgooConstants.EXTRA_APP_KEY, appkey);
		intent.putExtra(AgooConstants.EXTRA_VERSION, version);
		intent.putExtra(AgooConstants.EXTRA_CONFIG, config);
		// Built from an empty Intent with request code 0, so equal PendingIntents are reused and
		// every request carries an equivalent token owned by this app. A receiver can read the
		// sender's package from that token.
		intent.putExtra(AgooConstants.EXTRA_APPLICATION_PENDING_INTENT, PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		context.startService(intent);
	}

	public static void unregister(Context context, String appkey) {
		AgooLog.Logd(TAG, "unregister");
		Intent intent = new Intent(AgooConstants.INTENT_TO_AGOO_UNREGISTRATION);
		intent.setClassName(context, AGOO_SERVICE_PACKAGE + ".AgooService");

		intent.putExtra(AgooConstants.EXTRA_APPLICATION_PENDING_INTENT, PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		context.startService(intent);
	}

	public static void updateConfig(Context context, HashMap<String, String> config) {
		AgooLog.Logd(TAG, "updateMode");
		Intent intent = new Intent(AgooConstants.INTENT_TO_AGOO_UPDATE_CONFIG);
		intent.setClassName(context, AGOO_SERVICE_PACKAGE + ".AgooService");

		intent.putExtra(AgooConstants.EXTRA_CONFIG, config);
		intent.putExtra(AgooConstants.EXTRA_APPLICATION_PENDING_INTENT, PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		context.startService(intent);
	}

	public static void getSubscribe(Context context, Subscibe.SUBSCRIBE_TYPE subscribeTag) {
		AgooLog.Logd(TAG, "getSubscribe ");
		Intent intent = new Intent(AgooConstants.INTENT_TO_AGOO_GET_SUBSCIRBE);
		// Sent as the enum's toString, so a null subscribeTag throws NullPointerException before
		// any service is started.
		intent.putExtra(AgooConstants.EXTRA_SUBSCRIBE_TYPE, subscribeTag.toString());
		intent.setClassName(context, AGOO_SERVICE_PACKAGE + ".AgooService");
		intent.putExtra(AgooConstants.EXTRA_APPLICATION_PENDING_INTENT, PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		context.startService(intent);
	}

	public static void updateSubscribe(Context context, Subscibe.SUBSCRIBE_STATUS status, ArrayList<Subscibe> subscribeList) {
		AgooLog.Logd(TAG, "updateSubscribe ");
		Intent intent = new Intent(AgooConstants.INTENT_TO_AGOO_UPDATE_SUBSCIRBE);
		intent.setClassName(context, AGOO_SERVICE_PACKAGE + ".AgooService");
		// The status string is the same form the callback side turns back into an enum. A null
		// status throws NullPointerException here.
		intent.putExtra(AgooConstants.EXTRA_SUBSCRIBE_STATUS, status.toString());
		intent.putParcelableArrayListExtra(AgooConstants.EXTRA_SUBSCRIBE_LIST, subscribeList);
		intent.putExtra(AgooConstants.EXTRA_APPLICATION_PENDING_INTENT, PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		context.startService(intent);
	}

	public static void readMessages(Context context, Message[] msgs) {
		Intent intent = new Intent(AgooConstants.INTENT_TO_AGOO_READ_MESSAGES);
		intent.setClassName(context, AGOO_SERVICE_PACKAGE + ".AgooService");
		// Message must be Parcelable for this overload. The array goes under the same messages key
		// that incoming message callbacks use.
		intent.putExtra(AgooConstants.EXTRA_MESSAGES, msgs);
		intent.putExtra(AgooConstants.EXTRA_APPLICATION_PENDING_INTENT, PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		context.startService(intent);
	}

	public static void bindUser(Context context, String id) {
		Intent intent = new Intent(AgooConstants.INTENT_TO_AGOO_BIND_USER);
		intent.setClassName(context, AGOO_SERVICE_PACKAGE + ".AgooService");

		intent.putExtra(AgooConstants.EXTRA_APPLICATION_PENDING_INTENT, PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		intent.putExtra(AgooConstants.EXTRA_TOKEN, id);
		context.startService(intent);
	}

	public static void unbindUser(Context context, String id) {
		Intent intent = new Intent(AgooConstants.INTENT_TO_AGOO_UNBIND_USER);
		intent.setClassName(context, AGOO_SERVICE_PACKAGE + ".AgooService");

		intent.putExtra(AgooConstants.EXTRA_TOKEN, id);
		intent.putExtra(AgooConstants.EXTRA_APPLICATION_PENDING_INTENT, PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		context.startService(intent);
	}

	public static void getMsgContent(Context context, String[] msgIds) {
		Intent intent = new Intent(AgooConstants.INTENT_TO_AGOO_GET_MSG_CONTENT);
		intent.setClassName(context, AGOO_SERVICE_PACKAGE + ".AgooService");

		// Ids travel as a String array, whereas readMessages sends whole Message objects.
		intent.putExtra(AgooConstants.EXTRA_MESSAGE_IDS, msgIds);
		intent.putExtra(AgooConstants.EXTRA_APPLICATION_PENDING_INTENT, PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		context.startService(intent);
	}

	public static void setUsedTaoSDK(Context context, boolean used) {
		// The flag is kept in the private agoo_info preferences under used_taosdk.
		SharedPreferences foo = context.getSharedPreferences("agoo_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = foo.edit();
		editor.putBoolean("used_taosdk", used);
		// commit writes synchronously, so the stored flag is saved before AgooFactory is updated.
		editor.commit();
		AgooFactory.setUsedTaoSDK(used);
	}
}
