/*
 * Runs as a started service that takes client requests as start intents, keeps one ClientInfo per
 * calling package in mInfoMap, and passes the work to a message center for each client. Each
 * handler either answers at once with an ordered broadcast limited to the package's agoo
 * permission, or hands the request to the message center, whose observers reply later. saveInfos
 * serializes client state into shared preferences, and restoreInfo reloads it through the Handler
 * 90 seconds after onCreate. The Handler also applies deferred mode changes and network restarts.
 * Low battery or a wap connection lowers the pull mode.
 */
package android.taobao.agoo.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcelable;
import android.taobao.agoo.client.DO.Message;
import android.taobao.agoo.client.DO.Subscibe;
import android.taobao.agoo.client.DO.Subscibe.SUBSCRIBE_STATUS;
import android.taobao.agoo.client.DO.Subscibe.SUBSCRIBE_TYPE;
import android.taobao.agoo.factory.AgooFactory;
import android.taobao.agoo.i.IDeviceIDManager;
import android.taobao.agoo.util.AgooLog;
import android.taobao.agoo.util.Base64;
import android.taobao.agoo.util.PhoneInfo;
import android.taobao.agoo.util.PushUtils;
import android.taobao.push.MsgCenter;
import android.text.TextUtils;

import com.taobao.securityjni.GlobalInit;
import com.taobao.statistic.TBS;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * AgooService: 消息服务
 */
public class AgooService extends Service implements Handler.Callback {
	/** 日志 */
	private static final String TAG = "AgooService";
	/**
	 * Preference file that holds the SDK flag, the client count and one Base64 serialized
	 * ClientInfo per index.
	 */
	public static final String AGOO_INFO_STORAGE = "agoo_info";
	/** 是否使用淘宝SDK */
	public static final String USED_TAOSDK = "used_taosdk";
	/**
	 * MsgCenter 信息
	 */
	Hashtable<String, ClientInfo> mInfoMap = new Hashtable<String, ClientInfo>();
	int mNetRecvCount = 0;
	/** 权限后缀 */
	private final static String PERMISSION_POSTFIX = ".permission.agoo";
	/** 服务上下文 */
	private Context mContext;
	/** 延迟处理 */
	Handler mHanlder;
	/** 网络状态 */
	private AgooService$NetworkReceiver mNetworkReceiver;
	/** 电量状态 */
	private AgooService$BatteryReceiver mBatteryReceiver;
	/** 设备ID */
	private IDeviceIDManager mDeviceIDManager;

	/**
	 * count stores how many map entries existed at the last save, and info plus an index stores
	 * each saved client, e.g. info0.
	 */
	private static final String KEY_COUNT = "count";
	private static final String KEY_INFO_PREFIX = "info";
	/**
	 * Handler what codes, each paired with a delay in milliseconds: a mode change and a restore
	 * both fire after 90 * 1000 = 90000, and a network restart fires after 15000. The last pair is
	 * package-visible, and this class only handles it.
	 */
	private static final int MSG_MODE_WHAT = 100;
	private static final int MODE_DELAYED_TIME = 90 * 1000;
	private static final int MSG_RESTORE_WHAT = 101;
	private static final int RESTORE_DELAYED_TIME = 90 * 1000;
	static final int MSG_NET_AVAIALBE_WHAT = 102;
	static final int NET_AVAIALBE_DELAYED_TIME = 15 * 1000;

	/**
	 * 确保ret_code值的准确性
	 */
	final String dealWithAgooRetCode(String retCode, String packagePath) {
		// Broadcast variant: codes may be rewritten to ERROR_REGISTERED_OUT_OF_DATE or
		// ERROR_NOT_REGISTERED before they reach the client.
		return dealWithAgooRetCode(retCode, packagePath, true);
	}

	/**
	 * Returns the code to report for a package and unregisters its client when the code shows the
	 * registration is no longer valid. With isSendBroacast false the code is always returned
	 * unchanged and only the side effects run.
	 */
	final String dealWithAgooRetCode(String retCode, String packagePath,
			boolean isSendBroacast) {
		ClientInfo clientInfo = mInfoMap.get(packagePath);
		// A known client receiving ER_DEVICE_APP_NOT_MATCH is dropped. Its device ID is cleared
		// only if the manager created it, and the code itself passes through.
		if (clientInfo != null
				&& TextUtils.equals(retCode, "ER_DEVICE_APP_NOT_MATCH")) {
			if (clientInfo.deviceManager) {
				mDeviceIDManager.clear(AgooService.this, clientInfo.appKey);
			}
			unregister(clientInfo);
		} else if (PushUtils.isInternalError(retCode)) {
			if (clientInfo != null) {
				// The three device ID codes clear a manager-made ID and report out of date only in
				// that case; a caller-supplied ID is dropped with the code passed through. Any
				// other internal error reports out of date and unregisters, even when no client
				// exists.
				if (TextUtils.equals(retCode, "ER_PARAM_DEVICE_ID")
						|| TextUtils.equals(retCode,
								"ER_DEVICE_DEV_ID_NOT_MATCH")
						|| TextUtils.equals(retCode,
								"ER_DEVICE_NOT_FOUND")) {
					if (clientInfo.deviceManager) {
						if (isSendBroacast) {
							retCode = "ERROR_REGISTERED_OUT_OF_DATE";
						}
						mDeviceIDManager.clear(AgooService.this,
								clientInfo.appKey);
						unregister(clientInfo);
					} else {
						unregister(clientInfo);
					}
				} else {
					if (isSendBroacast) {
						retCode = "ERROR_REGISTERED_OUT_OF_DATE";
					}
					unregister(clientInfo);
				}
			} else {
				if (isSendBroacast) {
					retCode = "ERROR_REGISTERED_OUT_OF_DATE";
				}
			}
		} else {
			if (isSendBroacast) {
				// Masks codes when the package has no registered client. For example, SUCCESS for
				// an unknown package becomes ERROR_NOT_REGISTERED.
				if (clientInfo == null || !clientInfo.register) {
					retCode = "ERROR_NOT_REGISTERED";
				}
			}
		}
		return retCode;
	}

	/**
	 * 绑定用户信息
	 */
	private void handleBindUser(Intent intent, String packagePath) {
		// 获取信息
		ClientInfo clientInfo = mInfoMap.get(packagePath);
		// The token is stored on the client so that subscribe calls can pass it later.
		// Unregistered callers get ERROR_NOT_REGISTERED at once instead of a server round trip.
		if (clientInfo != null && clientInfo.register) {
			clientInfo.token = intent.getStringExtra("token");
			clientInfo.msgCenter.bind(clientInfo.token);
		} else {
			Intent replyIntent = new Intent(
					"android.taobao.agoo.intent.BIND_USER");
			replyIntent.putExtra("ret_code",
					"ERROR_NOT_REGISTERED");
			replyIntent.addCategory(packagePath);
			sendOrderedBroadcast(replyIntent, packagePath + PERMISSION_POSTFIX);
		}
	}

	/**
	 * 获取订阅列表
	 */
	private void handleGetSubscribe(Intent intent, String packagePath) {
		// 获取信息
		ClientInfo clientInfo = mInfoMap.get(packagePath);
		if (clientInfo != null && clientInfo.register) {
			// SUBSCRIBE_TYPE.getType maps the type string, and the result comes back through
			// onSubscribe.
			Subscibe.SUBSCRIBE_TYPE type = Subscibe.SUBSCRIBE_TYPE.getType(intent
					.getStringExtra("subcribe_type"));
			clientInfo.msgCenter.fetchSubscribe(clientInfo.token, type);
		} else {
			Intent replyIntent = new Intent(
					"android.taobao.agoo.intent.GET_SUBSCIRBE");
			replyIntent.putExtra("ret_code",
					"ERROR_NOT_REGISTERED");
			replyIntent.addCategory(packagePath);
			sendOrderedBroadcast(replyIntent, packagePath + PERMISSION_POSTFIX);
		}
	}

	/**
	 * 请求一条消息的内容
	 */
	private void handleMsgContent(Intent intent, String packagePath) {
		// 获取信息
		ClientInfo clientInfo = mInfoMap.get(packagePath);
		if (clientInfo != null && clientInfo.register) {
			String[] msgids = intent
					.getStringArrayExtra("message_ids");
			// A missing or empty id array is rejected locally with ER_PARAM_MESSAGE_IDS. Otherwise
			// the contents come back through onMessagesContent.
			if (msgids == null || msgids.length <= 0) {
				Intent replyIntent = new Intent(
						"android.taobao.agoo.intent.MESSAGE_CONTENT");
				replyIntent.putExtra("ret_code",
						"ER_PARAM_MESSAGE_IDS");
				replyIntent.addCategory(packagePath);
				sendOrderedBroadcast(replyIntent, packagePath
						+ PERMISSION_POSTFIX);
			} else {
				clientInfo.msgCenter.getMsgContent(msgids);
			}
		} else {
			Intent replyIntent = new Intent(
					"android.taobao.agoo.intent.MESSAGE_CONTENT");
			replyIntent.putExtra("ret_code",
					"ERROR_NOT_REGISTERED");
			replyIntent.addCategory(packagePath);
			sendOrderedBroadcast(replyIntent, packagePath + PERMISSION_POSTFIX);
		}
	}

	/**
	 * 提交消息已读统计
	 */
	private void handleReadMessages(Intent intent, String packagePath) {
		// 获取信息
		ClientInfo clientInfo = mInfoMap.get(packagePath);
		// This action broadcasts no reply, not even when the package is unregistered.
		if (clientInfo != null && clientInfo.register) {
			// 读取消息
			Parcelable[] parcelables = intent
					.getParcelableArrayExtra("messages");
			// 有效消息
			Message[] messages = null;
			// 判断
			if (parcelables != null && parcelables.length > 0) {
				// Entries that are not a Message stay null and are skipped below. For example, an
				// array of 3 with one foreign entry commits 2 events.
				messages = new Message[parcelables.length];
				for (int i = 0; i < parcelables.length; i++) {
					if (parcelables[i] instanceof Message) {
						messages[i] = (Message) parcelables[i];
					}
				}
			}
			// 提交消息已读事件
			if (messages != null && messages.length > 0) {
				for (Message message : messages) {
					if (message != null) {
						// Commits one read event per message, tagged with the client's device ID
						// and the message id.
						TBS.Ext.commitEvent("agoo",
								20005, clientInfo.deviceID, 4,
								message.getMessage_id());
					}
				}
			}
		}
	}

	/**
	 * 服务注册消息
	 */
	private void handleRegister(Intent intent, String packagePath) {
		// 读取appkey
		String appKey = intent.getStringExtra("app_key");
		// 如果没有appKey
		if (TextUtils.isEmpty(appKey)) {
			// A missing app key is reported through the registration broadcast, and no state is
			// created.
			sendRegisterRet(packagePath, "ER_PARAM_APP_KEY");
		} else {
			// 获取配置表
			@SuppressWarnings("unchecked")
			HashMap<String, String> config = (HashMap<String, String>) intent
					.getSerializableExtra("config");
			// 如果以及注册
			if (mInfoMap.containsKey(packagePath)) {
				sendRegisterRet(packagePath,
						"ERROR_ALREADY_REGISTERED");
			} else if (mInfoMap.size() > 0) { // 检东设备是否以及超限制
				// Only one client package is served at a time: any existing entry makes a second
				// package fail here.
				sendRegisterRet(packagePath,
						"ERROR_NOT_SUPPORT_MULTI_DEVICE");
			} else {
				// 开始请求注册
				ClientInfo clientInfo = new ClientInfo();
				clientInfo.packagePath = packagePath;
				clientInfo.config = config;
				// Without a config map, the ttid, secret and server-type steps are all skipped.
				if (config != null) {
					clientInfo.ttId = clientInfo.config
							.get("agoo_ttid");
					if (TextUtils.isEmpty(clientInfo.ttId)) {
						// An empty ttid falls back to agoo before it is handed to the device ID
						// manager.
						clientInfo.ttId = "agoo";
					}
					mDeviceIDManager.setAppTtId(mContext, appKey, clientInfo.ttId);
					// 如果是非淘宝SDK
					if (!AgooFactory.getUsedTaoSDK()) {
						// 设置密码
						String appSecret = clientInfo.config
								.get("agoo_app_secret");
						// When the SDK flag is off, an app secret goes to the device ID manager;
						// without one, the security component is initialised asynchronously
						// instead.
						if (!TextUtils.isEmpty(appSecret)) {
							mDeviceIDManager.setAppSecret(mContext, appKey,
									appSecret);
						} else {
							// 初始化安全组件
							GlobalInit.GlobalSecurityInitAsyncSo(this);
						}
					}
					// 启动，更新，切换联调type
					String agooType = clientInfo.config
							.get("EXTRA_AGOO_TYPE_SERVER");
					PushUtils.setAgooUrlType(mContext, agooType);

				}

				// 获取设备ID
				String deviceID = intent.getStringExtra("device_id");
				// 如果设备ID为空
				if (TextUtils.isEmpty(deviceID)) {
					// The caller gave no device id, so the manager generates one and is marked as
					// its owner. Because of this, later device errors may clear the ID.
					clientInfo.deviceManager = true;
					// 生成设备id
					Future<String> future = mDeviceIDManager.getDeviceID(this, appKey);
					try {
						// Waits at most 3 seconds. A timeout, interrupt or failure leaves deviceID
						// empty, and the client then ends in ERROR_CREATE_DEVICE_ID below.
						clientInfo.deviceID = future.get(3, TimeUnit.SECONDS);
					} catch (TimeoutException e) {
						e.printStackTrace();
					} catch (InterruptedException e) {
						e.printStackTrace();
					} catch (ExecutionException e) {
						e.printStackTrace();
					}
				} else {
					clientInfo.deviceManager = false;
					clientInfo.deviceID = deviceID;
				}

				if (TextUtils.isEmpty(clientInfo.deviceID)) {
					sendRegisterRet(packagePath,
							"ERROR_CREATE_DEVICE_ID");
				} else {
					// The entry is added before registerDevice so that onRegister and
					// dealWithAgooRetCode can find it. register stays false until onRegister sees
					// SUCCESS.
					mInfoMap.put(packagePath, clientInfo);
					clientInfo.appKey = appKey;
					// msgCenter must exist before updateConfig is called, because updateConfig
					// calls straight into it.
					clientInfo.appVersion = intent
							.getStringExtra("version");
					// 创建一个消息中心
					clientInfo.msgCenter = newMsgCenter(clientInfo.appVersion,
							packagePath, appKey);
					// 更新设置
					updateConfig(clientInfo, true);
					// 注册设备
					clientInfo.msgCenter.registerDevice();
				}
			}
		}
	}

	/**
	 * 解除用户绑定
	 */
	private void handleUnbindUser(Intent intent, String packagePath) {
		// 获取信息
		ClientInfo clientInfo = mInfoMap.get(packagePath);
		if (clientInfo != null && clientInfo.register) {
			// The token is cleared before unbind, so later subscription requests carry no token.
			clientInfo.token = null;
			clientInfo.msgCenter.unbind();
		} else {
			Intent replyIntent = new Intent(
					"android.taobao.agoo.intent.UNBIND_USER");
			replyIntent.putExtra("ret_code",
					"ERROR_NOT_REGISTERED");
			replyIntent.addCategory(packagePath);
			sendOrderedBroadcast(replyIntent, packagePath + PERMISSION_POSTFIX);
		}
	}

	/**
	 * 注销
	 */
	private void handleUnregister(Intent intent, String packagePath) {
		// 回复广播消息
		Intent replyIntent = new Intent("android.taobao.agoo.intent.UNREGISTRATION");
		String resultCode = "ERROR_NOT_REGISTERED";
		// Always replies, and reports SUCCESS only when the package had an entry to remove.
		if (mInfoMap.containsKey(packagePath)) {
			unregister(mInfoMap.get(packagePath));
			resultCode = "SUCCESS";
		}

		// Once no client is left, the service stops itself.
		if (mInfoMap.isEmpty()) {
			stopSelf();
		}

		// 发送广播
		replyIntent.putExtra("ret_code", resultCode);
		replyIntent.addCategory(packagePath);
		sendOrderedBroadcast(replyIntent, packagePath + PERMISSION_POSTFIX);
	}

	/**
	 * 更新设置
	 */
	private void handleUpdateConfig(Intent intent, String packagePath) {
		// 获取客户端
		ClientInfo clientInfo = mInfoMap.get(packagePath);
		if (clientInfo != null && clientInfo.register) {
			// 读取配置
			@SuppressWarnings("unchecked")
			HashMap<String, String> config = (HashMap<String, String>) intent
					.getSerializableExtra("config");
			// The new config replaces the old one completely. A null extra leaves the client
			// without config, and updateConfig then changes nothing.
			clientInfo.config = config;
			// 更新设置
			if (updateConfig(clientInfo, false)) {
				// 保存状态
				saveInfos(false);
			}
			// 回复广播消息
			Intent replyIntent = new Intent(
					"android.taobao.agoo.intent.UPDATE_CONFIG");
			// SUCCESS is reported and the config echoed back even if some values failed to parse.
			// State is saved only when updateConfig reported a mode change.
			String resultCode = "SUCCESS";
			// 发送广播
			replyIntent.putExtra("ret_code", resultCode);
			replyIntent.putExtra("config", config);
			replyIntent.addCategory(packagePath);
			sendOrderedBroadcast(replyIntent, packagePath + PERMISSION_POSTFIX);
		} else {
			// 回复广播消息
			Intent replyIntent = new Intent(
					"android.taobao.agoo.intent.UPDATE_CONFIG");
			String resultCode = "ERROR_NOT_REGISTERED";
			// 发送广播
			replyIntent.putExtra("ret_code", resultCode);
			replyIntent.addCategory(packagePath);
			sendOrderedBroadcast(replyIntent, packagePath + PERMISSION_POSTFIX);
		}
	}

	/**
	 * 更新订阅列表
	 */
	private void handleUpdateSubscribe(Intent intent, String packagePath) {
		// 获取信息
		ClientInfo clientInfo = mInfoMap.get(packagePath);
		if (clientInfo != null && clientInfo.register) {
			// 获取状态
			Subscibe.SUBSCRIBE_STATUS status = Subscibe.SUBSCRIBE_STATUS
					.getStatus(intent
							.getStringExtra("subcribe_status"));

			// 获取列表
			ArrayList<Subscibe> subcribeList = intent
					.getParcelableArrayListExtra("subcribe_list");
			// The result comes back through onUpdateSubscribe.
			clientInfo.msgCenter.updateSubscribe(clientInfo.token, status,
					subcribeList);
		} else {
			Intent replyIntent = new Intent(
					"android.taobao.agoo.intent.UPDATE_SUBSCIRBE");
			replyIntent.putExtra("ret_code",
					"ERROR_NOT_REGISTERED");
			replyIntent.addCategory(packagePath);
			sendOrderedBroadcast(replyIntent, packagePath + PERMISSION_POSTFIX);
		}
	}

	/**
	 * 创建一个资源
	 */
	@SuppressWarnings("static-access")
	private MsgCenter newMsgCenter(String appVersion, String packagePath,
			String appKey) {
		// Both observers and the callback are bound to this package path, so every reply is routed
		// back to it.
		AgooService$MessageObserverImpl messageObserver = new AgooService$MessageObserverImpl(
				this, packagePath);
		AgooService$MsgCenterObserverImpl msgCenterObserver = new AgooService$MsgCenterObserverImpl(
				this, packagePath);
		// Obtained through getInstance and initialised with this client's URLs, version and key.
		// handleRegister and restoreInfo each use the result as the client's msgCenter.
		MsgCenter agooMsgCenter = MsgCenter.getInstance();
		agooMsgCenter.init(this.getApplication(),
				PushUtils.getPushUrl(mContext), PushUtils.getPullUrl(mContext),
				new AgooService$MsgCenterCallback(this, packagePath), appVersion, appKey);
		agooMsgCenter.registerMessageObserver(messageObserver);
		agooMsgCenter.registerMsgCenterObserver(msgCenterObserver);
		return agooMsgCenter;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; clients reach the service only through start intents.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onCreate()
	 */
	@Override
	public void onCreate() {
		SharedPreferences sp;
		sp = getSharedPreferences(AGOO_INFO_STORAGE, MODE_PRIVATE);
		// Defaults to true when nothing has been saved. The flag is set before the device ID
		// manager is created.
		boolean isUsedTaoSDK = sp.getBoolean(USED_TAOSDK, true);
		AgooFactory.setUsedTaoSDK(isUsedTaoSDK);
		AgooLog.Logd(TAG, "onCreate:" + isUsedTaoSDK);
		super.onCreate();
		// 创建设备管理器
		mDeviceIDManager = AgooFactory.getDeviceIDManagerImp(this);
		// 创建网络监听
		mNetworkReceiver = new AgooService$NetworkReceiver(this);
		IntentFilter mfilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		// Connectivity changes go to the network receiver, and the two battery broadcasts go to
		// the battery receiver below.
		registerReceiver(mNetworkReceiver, mfilter);
		// 创建电量监听
		mBatteryReceiver = new AgooService$BatteryReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_BATTERY_LOW);
		intentFilter.addAction(Intent.ACTION_BATTERY_OKAY);
		registerReceiver(mBatteryReceiver, intentFilter);

		// 保存上下文
		mContext = this;
		// 消息回调
		mHanlder = new Handler(this);
		// 从配置恢复
		int count = sp.getInt(KEY_COUNT, 0);
		// Saved clients are not restored now but 90 seconds later through MSG_RESTORE_WHAT. The
		// old message is removed first so only one restore is pending.
		if (count > 0) {
			AgooLog.Logd(TAG, "oncreate restoreInfo count = " + count);
			mHanlder.removeMessages(MSG_RESTORE_WHAT);
			mHanlder.sendEmptyMessageDelayed(MSG_RESTORE_WHAT,
					RESTORE_DELAYED_TIME);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onDestroy()
	 */
	@Override
	public void onDestroy() {
		AgooLog.Logd(TAG, "onDestroy");
		// 保存一下状态（尚未恢复时保留已保存的配置）
		if (mHanlder != null && mHanlder.hasMessages(MSG_RESTORE_WHAT)) {
			for (ClientInfo clientInfo : mInfoMap.values()) {
				clientInfo.destroy();
			}
		} else {
			saveInfos(true);
		}
		if (mHanlder != null) {
			// Drops pending mode, restore and restart messages so that none of them runs after
			// destruction.
			mHanlder.removeCallbacksAndMessages(null);
		}
		// 销毁监听
		try {
			// Each receiver is unregistered in its own try, so a failure with one still
			// unregisters the other.
			if (mNetworkReceiver != null) {
				unregisterReceiver(mNetworkReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (mBatteryReceiver != null) {
				unregisterReceiver(mBatteryReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onStart(android.content.Intent, int)
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		// 判断消息包含是否包含Application上层节点
		if (intent != null) {
			// The caller is identified by the target package of the PendingIntent passed as app.
			// Intents without it, or with an unknown action, are ignored.
			Parcelable mPendingIntent = intent.getParcelableExtra("app");
			String packagePath = null;
			if (mPendingIntent instanceof PendingIntent) {
				packagePath = ((PendingIntent) mPendingIntent)
						.getTargetPackage();
			}

			if (packagePath != null) {
				String action = intent.getAction();
				// 判断注册消息
				if (TextUtils.equals(action, "android.taobao.agoo.intent.TO_REGISTER")) {
					handleRegister(intent, packagePath);
				} else if (TextUtils.equals(action,
						"android.taobao.agoo.intent.TO_UNREGISTER")) {
					handleUnregister(intent, packagePath);
				} else if (TextUtils.equals(action,
						"android.taobao.agoo.intent.TO_GET_SUBSCIRBE")) {
					handleGetSubscribe(intent, packagePath);
				} else if (TextUtils.equals(action,
						"android.taobao.agoo.intent.TO_UPDATE_SUBSCIRBE")) {
					handleUpdateSubscribe(intent, packagePath);
				} else if (TextUtils.equals(action,
						"android.taobao.agoo.intent.TO_UPDATE_CONFIG")) {
					handleUpdateConfig(intent, packagePath);
				} else if (TextUtils.equals(action,
						"android.taobao.agoo.intent.TO_BIND_USER")) {
					handleBindUser(intent, packagePath);
				} else if (TextUtils.equals(action,
						"android.taobao.agoo.intent.TO_UNBIND_USER")) {
					handleUnbindUser(intent, packagePath);
				} else if (TextUtils.equals(action,
						"android.taobao.agoo.intent.TO_GET_MSG_CONTENT")) {
					handleMsgContent(intent, packagePath);
				} else if (TextUtils.equals(action,
						"android.taobao.agoo.intent.TO_READ_MESSAGES")) {
					handleReadMessages(intent, packagePath);
				}
			}
		}
	}

	/**
	 * 重启所有拉取消息
	 */
	final void restartAll(boolean reparse) {
		// The battery receiver calls this with false and the network-available message with true.
		// reparse forces a stop and start even when the mode is unchanged.
		if (mInfoMap != null) {
			// 判断网络是否可用
			boolean agooNetworkAvailable = PhoneInfo.checkNetWork(mContext);
			// 判断是否需要启动wap
			final boolean hasWap = PhoneInfo.hasWap(mContext);

			Set<Map.Entry<String, ClientInfo>> entries = mInfoMap.entrySet();
			for (Map.Entry<String, ClientInfo> entry : entries) {
				ClientInfo client = entry.getValue();
				if (client != null) {
					AgooLog.Logd(TAG, "client :[" + client.toString() + "]");
					// 如果是已经注册的对象
					if (client.register) {
						// Without a network, registered clients are left as they are; nothing is
						// stopped.
						if (!agooNetworkAvailable) {
							AgooLog.Logd(TAG, "network connect failed");
							continue;
						}
						// The effective mode is the client's stored mode, unless low battery or a
						// wap connection forces mode 1. For example, a mode 0 client is restarted
						// in mode 1 on low battery and back in mode 0 on battery okay.
						if (hasWap) {
							AgooLog.Logd(TAG, "start network is *wap");
						}

						// 拉取模式
						int mode = client.mode;
						// 如果没有电量保护，采用准实时拉模式
						if ((mBatteryReceiver == null || mBatteryReceiver
								.getBatteryOK()) && !hasWap) {

						} else {
							// 如果系统电量不足，使用低频率拉取模式
							mode = 1;
						}

						// 变化才启动
						if (client.msgCenter.getMode() != mode || reparse) {
							// 重启
							client.msgCenter.stopReceiveMsg();
							// Stop, set and start run in this order so that reception resumes
							// under the new mode.
							client.msgCenter.setMode(mode);
							client.msgCenter.startReceiveMsg();
						}
					}
				}
			}
		}
	}

	/**
	 * 恢复状态，已经动态加载了一次了，现在肯定没有其他配置了，所以可以这么用
	 */
	private void restoreInfo() {
		SharedPreferences sp;
		sp = getSharedPreferences(AGOO_INFO_STORAGE, MODE_PRIVATE);
		// Reads up to count indexes. An index with no saved string, such as an unregistered
		// client, is skipped.
		int count = sp.getInt(KEY_COUNT, 0);
		AgooLog.Logd(TAG, "restoreInfo count = " + count);
		// Does nothing if any client was registered since start, so restored entries never mix
		// with new ones.
		if (mInfoMap.size() > 0) {

		} else {
			for (int i = 0; i < count; i++) {
				final String key = KEY_INFO_PREFIX + i;
				String info = sp.getString(key, null);
				if (TextUtils.isEmpty(info)) {
					AgooLog.Logd(TAG, "restoreInfo  = " + info);
					continue;
				}
				byte[] base64 = info.getBytes();
				// Each entry is the Base64 text of a serialized ClientInfo that saveInfo wrote
				// without its message center.
				base64 = Base64.decodeBase64(base64);
				ByteArrayInputStream bais = new ByteArrayInputStream(base64);
				ObjectInputStream ois;
				try {
					ois = new ObjectInputStream(bais);
					try {
						ClientInfo clientInfo = (ClientInfo) ois.readObject();
						if (clientInfo != null) {
							// Entries without a package path, or whose package is already mapped,
							// are skipped.
							if (TextUtils.isEmpty(clientInfo.packagePath)
									|| mInfoMap
											.containsKey(clientInfo.packagePath)) {
								AgooLog.Logd(TAG,
										"restoreInfo  already registered:"
												+ clientInfo.appKey);
							} else {
								AgooLog.Logd(TAG, "restoreInfo config:"
										+ clientInfo.toString());
								// 保存客户端信息
								mInfoMap.put(clientInfo.packagePath, clientInfo);
								// 创建消息中心
								clientInfo.msgCenter = newMsgCenter(
										clientInfo.appVersion,
										clientInfo.packagePath,
										clientInfo.appKey);
								// Runs with immediately true, so a background setting takes effect
								// now rather than after a delay.
								updateConfig(clientInfo, true);
								// The stored mode is applied as it stands, without the battery or
								// wap downgrade. Only registered clients resume reception.
								clientInfo.msgCenter.setMode(clientInfo.mode);
								// 只有注册的对象需要重新启动
								if (clientInfo.register) {
									AgooLog.Logd(TAG,
											"restoreInfo  start app key:"
													+ clientInfo.appKey);
									clientInfo.msgCenter.startReceiveMsg();
								}
							}
						}
					} catch (ClassNotFoundException e) {
						// A bad entry is logged and skipped, and the later entries still load.
						e.printStackTrace();
					}
				} catch (StreamCorruptedException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 保存状态，已经动态加载了一次了，现在肯定没有其他配置了，所以可以这么用
	 */
	private void saveInfo(ClientInfo clientInfo, int i) {
		SharedPreferences sp;
		sp = getSharedPreferences(AGOO_INFO_STORAGE, MODE_PRIVATE);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos;
		try {
			// The clone has its msgCenter nulled, so the message center is not serialized and the
			// live client keeps its own.
			ClientInfo clientInfo1 = (ClientInfo) clientInfo.clone();
			clientInfo1.msgCenter = null;

			oos = new ObjectOutputStream(baos);
			AgooLog.Logd(TAG, "saveInfo:" + clientInfo1.toString());
			oos.writeObject(clientInfo1);
			byte[] bytes = baos.toByteArray();
			// Base64 turns the bytes into a string that fits in preferences; restoreInfo reverses
			// this.
			String info = new String(Base64.encodeBase64(bytes));
			SharedPreferences.Editor editor = sp.edit();// 获取编辑器
			final String key = KEY_INFO_PREFIX + i;
			AgooLog.Logd(TAG, "save key:" + key + " --saveInfo  = " + info);
			// Each client is committed under its own index, and the count was already written by
			// saveInfos.
			editor.putString(key, info);
			// 提交修改
			editor.commit();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存所有信息
	 * 
	 * @param all 是否同时销毁所有客户端
	 */
	final void saveInfos(boolean all) {
		SharedPreferences sp = getSharedPreferences(AGOO_INFO_STORAGE,
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();// 获取编辑器
		// 清理
		editor.clear();
		editor.commit();
		// 保存当前SDK类型
		editor.putBoolean(USED_TAOSDK, AgooFactory.getUsedTaoSDK());
		editor.commit();
		Set<Map.Entry<String, ClientInfo>> entries = mInfoMap.entrySet();
		Object[] oo = entries.toArray();
		editor = sp.edit();// 获取编辑器
		// count is the number of map entries, registered or not, but only registered entries get
		// an info key. For example, with 2 entries where index 1 is unregistered, count is 2 and
		// only info0 is written.
		editor.putInt(KEY_COUNT, oo.length);
		editor.commit();
		for (int i = 0; i < oo.length; i++) {
			@SuppressWarnings("unchecked")
			Map.Entry<String, ClientInfo> entry = (Map.Entry<String, ClientInfo>) oo[i];
			// 只保存已注册的对象
			ClientInfo clientInfo = entry.getValue();
			if (clientInfo != null && clientInfo.register) {
				saveInfo(clientInfo, i);
			}
			// With all true, each client is destroyed after its save, as onDestroy needs.
			if (all) {
				clientInfo.destroy();
			}
		}
	}

	/**
	 * 发送注册结果广播
	 */
	final void sendRegisterRet(String packagePath, String resultCode) {
		// 回复广播消息
		Intent intent = new Intent("android.taobao.agoo.intent.REGISTRATION");
		// Registration results from both the local checks and onRegister go out under this one
		// action.
		intent.putExtra("ret_code", resultCode);
		intent.addCategory(packagePath);
		sendOrderedBroadcast(intent, packagePath + PERMISSION_POSTFIX);
	}

	/**
	 * 注销app
	 */
	final void unregister(ClientInfo clientInfo) {
		if (clientInfo != null) {
			// 删除数据
			mInfoMap.remove(clientInfo.packagePath);
			clientInfo.destroy();
			// 保存信息
			saveInfos(false);
		}
	}

	/**
	 * 更新配置
	 * 
	 * @return 模式是否发生变化
	 */
	private boolean updateConfig(ClientInfo clientInfo, boolean immediately) {
		// Applies config values to the message center, each in its own try so that a non-numeric
		// value skips only that setting. Returns true when the stored mode changed. With
		// immediately true the background mode applies now; with false it is deferred 90 seconds
		// through MSG_MODE_WHAT.
		boolean restore = false;
		if (clientInfo != null && clientInfo.config != null) {
			try {
				String start_time = clientInfo.config
						.get("start_time");
				String end_time = clientInfo.config.get("end_time");
				if (!TextUtils.isEmpty(start_time)
						&& !TextUtils.isEmpty(end_time)) {
					// The start is shifted by PushUtils.getRandom(1800, deviceID); a start of 2
					// with a result of 100 gives 102. The end is passed as parsed, and the last
					// argument is the opposite of immediately.
					int mStartHour = (Integer.parseInt(start_time) + PushUtils
							.getRandom(1800, clientInfo.deviceID));
					clientInfo.msgCenter.setInterval(mStartHour,
							Integer.parseInt(end_time), !immediately);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			try {
				String interval = clientInfo.config
						.get("pull_interval");
				if (!TextUtils.isEmpty(interval)) {
					clientInfo.msgCenter.setPullInterval(Integer
							.parseInt(interval));
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			try {
				String send_only_body = clientInfo.config
						.get("msg_head_only");
				if (!TextUtils.isEmpty(send_only_body)) {
					// Any value above 0 turns head-only on: 1 enables it, while 0 or -1 disable
					// it.
					clientInfo.msgCenter.setMsgHeadOnly(Integer
							.parseInt(send_only_body) > 0);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			try {
				String push = clientInfo.config.get("push");
				if (!TextUtils.isEmpty(push)) {
					int oldMode = clientInfo.mode;
					// A push value above 0 stores mode 0, and anything else stores mode 1. Under
					// low battery or wap the message center gets mode 1 instead, but the stored
					// mode keeps the requested value.
					if (Integer.parseInt(push) > 0) {
						clientInfo.mode = 0;
					} else {
						clientInfo.mode = 1;
					}
					// 拉取模式
					int mode = clientInfo.mode;
					// 如果没有电量保护，采用准实时拉模式
					if ((mBatteryReceiver == null || mBatteryReceiver.getBatteryOK()) && !PhoneInfo.hasWap(mContext)) {

					} else {
						// 如果系统电量不足，使用低频率拉取模式
						mode = 1;
					}
					clientInfo.msgCenter.setMode(mode);
					// 模式是否发生变化
					if (clientInfo.mode != oldMode) {
						restore = true;
					} else {
						restore = false;
					}
				} else {
					restore = false;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				restore = false;
			}

			try {
				String app_background = clientInfo.config
						.get("app_background");
				if (!TextUtils.isEmpty(app_background)) {
					int lastMode = clientInfo.mode;
					int lastLastMode = clientInfo.lastMode;
					// An app_background value above 0 maps to mode 1, otherwise to mode 0. This
					// block runs after push, so it can override the mode push set.
					if (Integer.parseInt(app_background) > 0) {
						lastLastMode = 1;
					} else {
						lastLastMode = 0;
					}

					// 如果是实时修改，先讲数据修改过来
					if (immediately) {
						clientInfo.mode = lastLastMode;
						// 拉取模式
						int mode = clientInfo.mode;
						// 如果没有电量保护，采用准实时拉模式
						if (!((mBatteryReceiver == null || mBatteryReceiver
								.getBatteryOK()) && !PhoneInfo
								.hasWap(mContext))
								&& mode == 0) {
							// 如果系统电量不足，使用低频率拉取模式
							mode = 1;
						}
						clientInfo.msgCenter.setMode(mode);
					} else {
						// 如果变化
						if (lastLastMode != clientInfo.lastMode) {
							// 保存最新的模式
							clientInfo.lastMode = lastLastMode;
							// 更新模式，延迟生效
							clientInfo.mode = lastLastMode;
							android.os.Message msg = android.os.Message
									.obtain();
							msg.what = MSG_MODE_WHAT;
							msg.obj = clientInfo;
							mHanlder.removeMessages(MSG_MODE_WHAT);
							mHanlder.sendMessageDelayed(msg, MODE_DELAYED_TIME);
							AgooLog.Logd(TAG, "sendMessageDelayed "
									+ "MODE_DELAYED_TIME");
						}
					}

					// 模式是否发生变化
					if (lastMode != clientInfo.mode) {
						restore = true;
					}
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return restore;
	}

	@Override
	public boolean handleMessage(android.os.Message msg) {
		boolean consume = false;
		// Applies a deferred mode: wap forces mode 1, and low battery forces it only when the mode
		// is 0. Skipped if the client has lost its message center or registration in the meantime.
		if (msg.what == MSG_MODE_WHAT) {
			ClientInfo clientInfo = (ClientInfo) msg.obj;
			if (clientInfo != null) {
				int mode = clientInfo.mode;
				if (PhoneInfo.hasWap(mContext)
						|| mBatteryReceiver != null
						&& !mBatteryReceiver.getBatteryOK() && mode == 0) {
					// wap网络或系统电量不足时，使用低频率拉取模式
					mode = 1;
				}
				if (clientInfo.msgCenter != null && clientInfo.register) {
					clientInfo.msgCenter.setMode(mode);
				}
			}
			// Only the mode message reports itself consumed; restore and restart return false even
			// though they were handled.
			consume = true;
		} else if (msg.what == MSG_RESTORE_WHAT) {
			restoreInfo();
		} else if (msg.what == MSG_NET_AVAIALBE_WHAT) {
			restartAll(true);
		}
		return consume;
	}
}
