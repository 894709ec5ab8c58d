package android.taobao.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.taobao.agoo.client.DO.Message;
import android.taobao.agoo.factory.AgooFactory;
import android.taobao.agoo.i.IDeviceIDManager;
import android.taobao.agoo.net.chunked.ChunkedState;
import android.taobao.agoo.net.chunked.HttpClientChunked;
import android.taobao.agoo.net.chunked.IChunkedHandler;
import android.taobao.agoo.net.mtop.MtopResponseHelper;
import android.taobao.agoo.net.mtop.Result;
import android.taobao.agoo.util.AgooLog;
import android.taobao.agoo.util.PhoneInfo;
import android.taobao.agoo.util.PushUtils;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.statistic.TBS;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import mtop.push.msg.neww.Data;
import mtop.push.msg.neww.Request;

public class PersistentControl {

	private static final String TAG = "Push_PersistentControl";
	private static final int INIT_CONNECT_INTERVAL = 5 * 1000;
	private static final long MAX_HEART_INTERVAL = 15 * 60 * 1000;
	private static final long CHECK_HEART_INTERVAL = 90 * 1000;
	private static final int HEART_INTERVAL = 10 * 1000;
	private static final int ERROR_CONNECT = 2;
	private static final int INIT_CONNECT = 1;
	private static final int HEART_CONNECT = 3;
	private static final int MAX_RETRY_COUNT = 4;
	private static final int RANDOM_TIME = 300 * 1000;
	// message center
	private MsgCenter mMsgCenter;
	// device id manager
	private IDeviceIDManager mDeviceIDManager;
	// http chunked
	private HttpClientChunked httpChunked = null;
	private String mAppKey;
	// last heart time
	volatile long lastHeartTime = -1;
	// context
	Context mContext;
	// heart
	volatile Heart heart;
	// reconnect
	volatile Reconnect reconnect;

	AtomicBoolean isStarted = new AtomicBoolean(false);

	AtomicInteger connectCounter = new AtomicInteger(0);

	/**
	 * PersistentControl
	 * 
	 * @param msgCenter
	 */
	PersistentControl(MsgCenter msgCenter) {
		mMsgCenter = msgCenter;
		mDeviceIDManager = AgooFactory.getDeviceIDManagerImp(mMsgCenter.mContext);
		httpChunked = (HttpClientChunked) AgooFactory.getMtopHttpChunkedImp(mMsgCenter.mContext);
		mAppKey = mMsgCenter.mAppKey;
		mContext = mMsgCenter.mContext;
		isStarted.set(false);
	}

	/**
	 * check network
	 */
	private boolean checkNetwork() {
		boolean isOK = false;
		// check network
		if (!PhoneInfo.checkNetWork(mContext)) {
			AgooLog.Logd(TAG, "current network is failed");
			handleNetworkError();
			this.stop();
		} else if (PhoneInfo.hasWap(mContext)) {
			AgooLog.Logd(TAG, "start network is *wap");
			handleNetworkError();
			this.stop();
		} else {
			isOK = true;
		}
		return isOK;
	}

	/**
	 * connect
	 */
	final synchronized void connect() {
		if (httpChunked != null) {
			ChunkedState state = httpChunked.readyState();
			if (state == ChunkedState.OPEN) {
				AgooLog.Logd(TAG, "[OPEN.....]");
				httpChunked.disconnect();
			}

			if (state == ChunkedState.CONNECTING) {
				AgooLog.Logd(TAG, "[connecting.....]");
				return;
			} else {
				AgooLog.Logd(TAG, "state:[" + state + ".....]");
			}
		}
		if (checkNetwork()) {
			String deviceId = getDeviceId();
			if (TextUtils.isEmpty(deviceId)) {
				mMsgCenter.onMessages("ER_PARAM_DEVICE_ID", null);
				AgooLog.Logd(TAG, "deviceId is null");
				return;
			}
			String encryKey = PushUtils.getPushKey(mContext);
			String pushToken = PushUtils.getPushToken(this.mAppKey, deviceId, encryKey);
			if (TextUtils.isEmpty(pushToken)) {
				AgooLog.Loge(TAG, "pushToken is null");
				mMsgCenter.onMessages("ER_PUSHKEY_INVALID", null);
				return;
			} else {
				Request request = new Request();
				request.setNum(10);
				request.setPolling_mode("long");
				request.setRunning_mode("foreground");
				request.setPush_token(pushToken);

				if (!TextUtils.isEmpty(mMsgCenter.mMessageTypes)) {
					request.setType(mMsgCenter.mMessageTypes);
				}
				AgooFactory.getMtopHttpChunkedImp(mContext).connect(mContext, request, new IChunkedHandler() {
					@Override
					public void onSysData(char sysCode) {
						if (isStarted.get()) {
							handlerSys(sysCode);
						}
					}

					@Override
					public void onOpen() {
						AgooLog.Logd(TAG, "persistent connect [onOpen()]");
						heart.start(CHECK_HEART_INTERVAL);
						connectCounter.set(0);
					}

					@Override
					public void onMessage(String message) {
						if (isStarted.get()) {
							AgooLog.Logd(TAG, "onMessage():[" + message + "]");
							handlerMessage(message);
						}
					}

					@Override
					public void onError(int httpStatusCode, Throwable throwable) {
						if (isStarted.get()) {
							AgooLog.Loge(TAG, "httpStatusCode[" + httpStatusCode + "]:Throwable[" + throwable.getMessage() + "]");
							heart.stop();
							handlerError(httpStatusCode);
						}
					}

					@Override
					public void onClose() {
						AgooLog.Logd(TAG, "persistent connect [onClose()]");
						handleNetworkError();
						Heart currentHeart = heart;
						if (currentHeart != null) {
							currentHeart.stop();
						}
					}
				});
			}
		}
	}

	/**
	 * 获得deviceId
	 */
	private String getDeviceId() {
		String deviceId = null;
		Future<String> deviceIDFuture = mDeviceIDManager.getDeviceID(mContext, mAppKey);
		try {
			deviceId = deviceIDFuture.get();
		} catch (InterruptedException e) {
		} catch (ExecutionException e) {
		}
		return deviceId;
	}

	/**
	 * 获得网络状态
	 * 
	 * @param context
	 */
	private NETWORK_STATUS getNetworkStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null) {
			return NETWORK_STATUS.NO_NETWORK;
		} else {
			int nType = info.getSubtype();
			if (info.isConnectedOrConnecting()) {
				if (nType == ConnectivityManager.TYPE_WIFI) {
					return NETWORK_STATUS.WIFI;
				} else if (nType == ConnectivityManager.TYPE_MOBILE) {
					return NETWORK_STATUS.MOBILE;
				}
			}
			return NETWORK_STATUS.NO_NETWORK;
		}
	}

	private long getReconnectTime() {
		return PushUtils.getRandom(RANDOM_TIME, getDeviceId());
	}

	/**
	 * handleNetworkError
	 */
	final void handleNetworkError() {
		mMsgCenter.onMessages("ERROR_NETWORK", null);
	}

	/**
	 * handlerError
	 * 
	 * @param httpStatusCode
	 */
	final void handlerError(int httpStatusCode) {
		int count = connectCounter.incrementAndGet();
		if ((count < MAX_RETRY_COUNT) && httpStatusCode != 404) {
			AgooLog.Logd(TAG, "onError() reconnect [" + count + "]");
			reconnect.start(getReconnectTime(), ERROR_CONNECT);
		} else {
			AgooLog.Logd(TAG, "onError() reconnect > = 3 or [http statusCode==404]");
			handleNetworkError();
			stop();
		}
	}

	/**
	 * handlerMessage
	 * 
	 * @param responseData
	 */
	final void handlerMessage(String responseData) {
		try {
			Result result = MtopResponseHelper.parse(responseData);
			if (result.isSuccess()) {
				sendMessages(result.getData());
			} else {
				AgooLog.Logd(TAG, "persistent  fail:" + result.toString());
				if (PushUtils.isInternalError(result.getRetCode())) {
					PushUtils.clearPushInfo(mContext);
				}
				mMsgCenter.onMessages(result.getRetCode(), null);
			}
		} catch (Exception e) {
			AgooLog.Loge(TAG, e.getMessage());
		}
	}

	/**
	 * handlerSys
	 * 
	 * @param sysCode
	 */
	final void handlerSys(char sysCode) {
		switch (sysCode) {
		case ' ':
			AgooLog.Logd(TAG, "[heart()]");
			lastHeartTime = System.currentTimeMillis();
			break;
		case '\u0003':
			AgooLog.Logd(TAG, "[offLineDataTooLarger]");
			break;
		case '\u0002':
			AgooLog.Logd(TAG, "[serverBusy]");
			break;
		case '\u0001':
			AgooLog.Logd(TAG, "[serverTimeout]");
			break;
		default:
			break;
		}
	}

	private void initHeart() {
		lastHeartTime = -1;
	}

	private void sendMessages(String responseData) {
		Data data = JSON.parseObject(responseData, Data.class);
		List<Message> msgs = data.getMessage_list();
		if (msgs != null && msgs.size() > 0) {
			String deviceId = mMsgCenter.mIDeviceID.getDeviceId();
			for (Message message : msgs) {
				TBS.Ext.commitEvent("agoo", 20005, deviceId, 1, message.getMessage_id());
			}
			if (mMsgCenter.mMsgHeadOnly) {
				Message[] msgArray = new Message[msgs.size()];
				msgs.toArray(msgArray);
				mMsgCenter.onMessages("SUCCESS", msgArray);
			} else {
				mMsgCenter.mPushBusiness.getMessageContent(msgs);
			}
		}
	}

	public synchronized void detroy() {
		if (isStarted.get()) {
			AgooLog.Logd(TAG, "[destroying]");
			this.stop();
			httpChunked.close();
			lastHeartTime = -1;
			AgooLog.Logd(TAG, "[destroyed]");
		}
	}

	/**
	 * start
	 */
	public synchronized void start() {
		if (isStarted.get()) {
			AgooLog.Logd(TAG, "current thread name [" + Thread.currentThread().getName()
					+ "] started......");
		} else {
			if (checkNetwork()) {
				isStarted.set(true);
				AgooLog.Logd(TAG, "current thread name [" + Thread.currentThread().getName()
						+ "] start......");
				initHeart();
				heart = new Heart(this);
				reconnect = new Reconnect(this);
				reconnect.start(INIT_CONNECT_INTERVAL, INIT_CONNECT);
			}
		}
	}

	/**
	 * stop
	 */
	public synchronized void stop() {
		if (isStarted.get()) {
			AgooLog.Logd(TAG, "[stopping]");
			isStarted.set(false);
			connectCounter.set(0);
			if (httpChunked != null) {
				ChunkedState state = httpChunked.readyState();
				if (state == ChunkedState.OPEN || state == ChunkedState.CONNECTING) {
					AgooLog.Logd(TAG, "[stop]:[close http chunked]");
					httpChunked.disconnect();
				}
			}
			this.lastHeartTime = -1;
			if (reconnect != null) {
				reconnect.stop();
				reconnect = null;
			}
			if (heart != null) {
				heart.stop();
				mContext.unregisterReceiver(heart);
				heart = null;
			}
			AgooLog.Logd(TAG, "[stoped]");
		}
	}

	enum NETWORK_STATUS {
		NO_NETWORK, WIFI, MOBILE
	}

	@SuppressWarnings("unused")
	static class Heart extends BroadcastReceiver {

		final PersistentControl control;
		private static final String ACTION_HEART = "action_heart";

		private IntentFilter filter = null;
		private AlarmManager alarmManager = null;
		private PendingIntent pendingIntent = null;
		private Intent intent = null;

		public Heart(PersistentControl control) {
			this.control = control;
			filter = new IntentFilter();
			filter.addAction(ACTION_HEART);
			control.mContext.registerReceiver(this, filter);
			alarmManager = (AlarmManager) control.mContext.getSystemService(Context.ALARM_SERVICE);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			long currTime = System.currentTimeMillis();
			if (TextUtils.equals(ACTION_HEART, action)) {
				if (control.lastHeartTime != -1) {
					long last = currTime - control.lastHeartTime;
					if (last > MAX_HEART_INTERVAL) {
						AgooLog.Logd(TAG, "reconnect [heart_timeout]");
						control.reconnect.start(HEART_INTERVAL, HEART_CONNECT);
					}
				}
			}
		}

		/**
		 * start
		 * 
		 * @param time
		 */
		public void start(long time) {
			AgooLog.Logd(TAG, "current thread name [" + Thread.currentThread().getName()
					+ "]handleHeartTimeoutConnect()=====>time [" + time + "] ms");
			this.intent = new Intent(ACTION_HEART);
			this.pendingIntent = PendingIntent.getBroadcast(control.mContext, 0, this.intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			this.alarmManager.cancel(this.pendingIntent);
			this.alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
					System.currentTimeMillis() + INIT_CONNECT_INTERVAL, time, this.pendingIntent);
		}

		/**
		 * stop
		 */
		public void stop() {
			if (this.pendingIntent != null) {
				this.alarmManager.cancel(this.pendingIntent);
			}
		}

	}

	@SuppressWarnings("unused")
	static class Reconnect extends BroadcastReceiver {

		final PersistentControl control;
		private static final String ACTION_RECONNECT = "action_re_connect";

		private IntentFilter filter = null;
		private AlarmManager alarmManager = null;
		private PendingIntent pendingIntent = null;
		private Intent intent = null;

		public Reconnect(PersistentControl control) {
			this.control = control;
			filter = new IntentFilter();
			filter.addAction(ACTION_RECONNECT);
			alarmManager = (AlarmManager) control.mContext.getSystemService(Context.ALARM_SERVICE);
			control.mContext.registerReceiver(this, filter);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (TextUtils.equals(ACTION_RECONNECT, action)) {
				control.connect();
			}
		}

		/**
		 * @param time
		 * @param type
		 */
		public synchronized void start(long time, int type) {
			intent = new Intent(ACTION_RECONNECT);
			pendingIntent = PendingIntent.getBroadcast(control.mContext, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			switch (type) {
			case INIT_CONNECT:
				AgooLog.Logd(TAG, "current thread name [" + Thread.currentThread().getName()
						+ "] reconnect [init_connect:" + time + " ms]");
				break;
			case ERROR_CONNECT:
				AgooLog.Logd(TAG, "current thread name [" + Thread.currentThread().getName()
						+ "] reconnect [error_connect:" + time + " ms]");
				break;
			case HEART_CONNECT:
				AgooLog.Logd(TAG, "current thread name [" + Thread.currentThread().getName()
						+ "] reconnect [heart_connect:" + time + " ms]");
				break;
			default:
				break;
			}
			alarmManager.cancel(pendingIntent);
			alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time,
					pendingIntent);
		}

		public void stop() {
			if (pendingIntent != null) {
				alarmManager.cancel(pendingIntent);
			}
			if (control.mContext != null && this != null) {
				control.mContext.unregisterReceiver(this);
			}
		}
	}

}
