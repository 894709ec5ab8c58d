/*
 * Action strings and extra keys shared by the requests AgooRegistrar sends and the callbacks
 * AgooBaseIntentService dispatches. Both sides of each exchange refer to the same constant, so
 * changing a value here changes it for both of them at once.
 */
package android.taobao.agoo.client;

public class AgooConstants
{
	/**
	 * AgooBroadcastReceiver appends this to the app's package name to form the default intent
	 * service class name.
	 */
	public static final String DEFAULT_INTENT_SERVICE_CLASS_NAME = ".AgooIntentService";
	/**
	 * TO_ actions are set on the requests AgooRegistrar starts. FROM_ actions are the ones
	 * onHandleIntent compares against to pick a handler.
	 */
	public static final String INTENT_TO_AGOO_REGISTRATION = "android.taobao.agoo.intent.TO_REGISTER";
	public static final String INTENT_FROM_AGOO_REGISTRATION_CALLBACK = "android.taobao.agoo.intent.REGISTRATION";
	public static final String INTENT_TO_AGOO_UNREGISTRATION = "android.taobao.agoo.intent.TO_UNREGISTER";
	public static final String INTENT_FROM_AGOO_UNREGISTRATION_CALLBACK = "android.taobao.agoo.intent.UNREGISTRATION";
	public static final String INTENT_TO_AGOO_GET_SUBSCIRBE = "android.taobao.agoo.intent.TO_GET_SUBSCIRBE";
	public static final String INTENT_FROM_AGOO_GET_SUBSCIRBE_CALLBACK = "android.taobao.agoo.intent.GET_SUBSCIRBE";
	public static final String INTENT_TO_AGOO_UPDATE_SUBSCIRBE = "android.taobao.agoo.intent.TO_UPDATE_SUBSCIRBE";
	public static final String INTENT_FROM_AGOO_UPDATE_SUBSCIRBE_CALLBACK = "android.taobao.agoo.intent.UPDATE_SUBSCIRBE";
	/**
	 * Incoming messages have only a FROM_ action. readMessages and getMsgContent send the related
	 * requests under TO_READ_MESSAGES and TO_GET_MSG_CONTENT.
	 */
	public static final String INTENT_FROM_AGOO_MESSAGE = "android.taobao.agoo.intent.MESSAGE";
	public static final String INTENT_TO_AGOO_READ_MESSAGES = "android.taobao.agoo.intent.TO_READ_MESSAGES";
	public static final String INTENT_TO_AGOO_UPDATE_CONFIG = "android.taobao.agoo.intent.TO_UPDATE_CONFIG";
	public static final String INTENT_FROM_AGOO_UPDATE_CONFIG = "android.taobao.agoo.intent.UPDATE_CONFIG";
	public static final String INTENT_TO_AGOO_BIND_USER = "android.taobao.agoo.intent.TO_BIND_USER";
	public static final String INTENT_FROM_AGOO_BIND_USER = "android.taobao.agoo.intent.BIND_USER";
	public static final String INTENT_TO_AGOO_GET_MSG_CONTENT = "android.taobao.agoo.intent.TO_GET_MSG_CONTENT";
	public static final String INTENT_FROM_AGOO_MESSAGE_CONTENT = "android.taobao.agoo.intent.MESSAGE_CONTENT";
	public static final String INTENT_TO_AGOO_UNBIND_USER = "android.taobao.agoo.intent.TO_UNBIND_USER";
	public static final String INTENT_FROM_AGOO_UNBIND_USER = "android.taobao.agoo.intent.UNBIND_USER";
	/**
	 * readMessages writes a Parcelable array under this key, and handleMessage and
	 * handleMsgContent read one back under it.
	 */
	public static final String EXTRA_MESSAGES = "messages";
	/**
	 * getMsgContent sends message ids under this key as a String array.
	 */
	public static final String EXTRA_MESSAGE_IDS = "message_ids";
	public static final String EXTRA_TASK_IDS = "task_ids";
	/**
	 * Carries the broadcast PendingIntent that every AgooRegistrar request attaches.
	 */
	public static final String EXTRA_APPLICATION_PENDING_INTENT = "app";
	public static final String EXTRA_VERSION = "version";
	public static final String EXTRA_DEVICE_ID = "device_id";
	public static final String EXTRA_APP_KEY = "app_key";
	@Deprecated
	public static final String EXTRA_AGOO_PUSH_MODE = "push";
	public static final String EXTRA_AGOO_TYPE_SERVER = "EXTRA_AGOO_TYPE_SERVER";
	public static final String EXTRA_AGOO_PULL_INTERVAL = "pull_interval";
	public static final String EXTRA_AGOO_START_TIME = "start_time";
	public static final String EXTRA_AGOO_END_TIME = "end_time";
	public static final String EXTRA_AGOO_MSG_HEAD_ONLY = "msg_head_only";
	public static final String EXTRA_AGOO_APP_BACKGROUND = "app_background";
	/**
	 * onHandleIntent reads this for every callback and passes it to each hook as code.
	 */
	public static final String EXTRA_RET_CODE = "ret_code";
	public static final String EXTRA_SUBSCRIBE_TYPE = "subcribe_type";
	/**
	 * The subscription list travels as a Parcelable ArrayList in both directions. Its status goes
	 * separately under the status key below, as an enum string.
	 */
	public static final String EXTRA_SUBSCRIBE_LIST = "subcribe_list";
	public static final String EXTRA_SUBSCRIBE_STATUS = "subcribe_status";
	public static final String EXTRA_APP_SECRET = "agoo_app_secret";
	/**
	 * bindUser and unbindUser send the user id under this key.
	 */
	public static final String EXTRA_TOKEN = "token";
	/**
	 * Requests write a config HashMap under this key, and handleUpdateConfig casts it back to a
	 * HashMap.
	 */
	public static final String EXTRA_CONFIG = "config";
	public static final String EXTRA_TTID = "agoo_ttid";
	public static final String EXTRA_TTID_DEFALUT_VALUE = "agoo";
}
