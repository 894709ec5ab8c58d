/*
 * Polls the push server for messages on a schedule driven by a one-shot wake-up alarm that the
 * class re-arms itself. start arms a first alarm after 100 ms, the alarm broadcast reaches
 * onReceive, and getMessageList sends a short-polling request. Each path of the request callback
 * re-arms the alarm for mInterval seconds, but only while the state is CONNECTED and an alarm has
 * been set since the last stop. Received messages reach the shared MsgCenter. stop cancels the
 * alarm and resets the schedule, and destroy also unregisters the receiver and drops the
 * MsgCenter.
 */
package android.taobao.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.taobao.agoo.client.DO.Message;
import android.taobao.agoo.factory.AgooFactory;
import android.taobao.agoo.i.IMtopRequestCallback;
import android.taobao.agoo.util.AgooLog;
import android.taobao.agoo.util.PushUtils;
import android.text.TextUtils;

import com.taobao.statistic.TBS;

import java.util.List;

import mtop.push.msg.neww.Data;
import mtop.push.msg.neww.Request;
import mtop.push.msg.neww.Response;

public class PullControl extends BroadcastReceiver {
	private static final String TAG = "Push_PullControl";

	private static final String ACTION_START_PULL_MSG_PREFIX = "action_start_pull_agoo_message:";

	private final String ACTION_START_PULL_MSG;

	private static final int CLOSED = -1;
	private static final int CONNECTED = 1;

	// pull interval in seconds
	int mInterval = 3600;
	private AlarmManager mAM = null;
	private PendingIntent mPI = null;
	/**
	 * A value of -1 means no alarm has been set since the last stop, and both startAlarmMaybe
	 * variants do nothing then, so responses arriving after stop cannot restart polling.
	 */
	private long mLastAlarmSet = -1;
	/**
	 * Once true, polling intervals sent by the server are ignored.
	 */
	boolean mSetInterval = false;

	volatile int connectState = CLOSED;

	MsgCenter mMsgCenter;

	public PullControl(MsgCenter mc) {
		mMsgCenter = mc;
		// Suffixing the action with the app key means each controller receives only the alarms it
		// scheduled itself.
		ACTION_START_PULL_MSG = ACTION_START_PULL_MSG_PREFIX + mMsgCenter.mAppKey;
		IntentFilter intentFilter = new IntentFilter(ACTION_START_PULL_MSG);
		mMsgCenter.mContext.registerReceiver(this, intentFilter);
		mAM = (AlarmManager) mMsgCenter.mContext.getSystemService(Context.ALARM_SERVICE);
		Intent startPullIntnet = new Intent(ACTION_START_PULL_MSG);
		// Request code 0 with FLAG_UPDATE_CURRENT gives a single PendingIntent that every later
		// set and cancel call refers to.
		mPI = PendingIntent.getBroadcast(mMsgCenter.mContext, 0, startPullIntnet,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	private void getMessageList() {
		AgooLog.Logd(TAG, "target pull message......");
		String deviceId = mMsgCenter.mIDeviceID.getDeviceId();
		if (TextUtils.isEmpty(deviceId)) {
			AgooLog.Loge(TAG, "getMessageList deviceId is null");
			mMsgCenter.onMessages("ER_PARAM_DEVICE_ID", null);
		} else {
			String encryKey = PushUtils.getPushKey(mMsgCenter.mContext);
			String pushToken = PushUtils.getPushToken(mMsgCenter.mAppKey, deviceId, encryKey);
			if (TextUtils.isEmpty(pushToken)) {
				AgooLog.Loge(TAG, "getMessageList pushToken is null");
				mMsgCenter.onMessages("ER_PUSHKEY_INVALID", null);
			} else {
				Request request = new Request();
				request.setNum(10);
				request.setPolling_mode("short");
				request.setPush_token(pushToken);
				if (!TextUtils.isEmpty(mMsgCenter.mMessageTypes)) {
					request.setType(mMsgCenter.mMessageTypes);
				}
				AgooFactory.getMtopRequestImp(mMsgCenter.mContext).request(request, Response.class,
						Data.class, new IMtopRequestCallback() {
							@Override
							public void onSuccess(Object object) {
								final MsgCenter mMsgCenter = PullControl.this.mMsgCenter;
								if (mMsgCenter == null) {
									return;
								}
								// A null result is reported as ERROR_DATA, and polling still
								// continues at the current interval.
								if (object == null && !(object instanceof Data)) {
									mMsgCenter.onMessages("ERROR_DATA", null);
									AgooLog.Logw(TAG,
											"getMessageList fail:ERROR_DATA");
									if (connectState == CONNECTED) {
										startAlarmMaybe(mInterval * 1000);
									}
								} else {
									Data data = (Data) object;
									if (data != null) {
										if (data.getPolling_interval() != -1 && !mSetInterval) {
											// The server sends minutes and mInterval holds
											// seconds, so a polling_interval of 5 becomes 300.
											mInterval = data.getPolling_interval() * 60;
											AgooLog.Logd(TAG, "server interval--" + mInterval);
										}
										List<Message> msgs = data.getMessage_list();
										if (msgs != null && msgs.size() > 0) {
											// Each message id is recorded as a statistics event
											// before the messages are dispatched.
											for (Message msg : msgs) {
												TBS.Ext.commitEvent("agoo", 20005, deviceId, 1,
														msg.getMessage_id());
											}
											// In head-only mode the list is delivered directly as
											// SUCCESS; otherwise the message content is fetched
											// first.
											if (mMsgCenter.mMsgHeadOnly) {
												Message[] msgArray = new Message[msgs.size()];
												msgs.toArray(msgArray);
												mMsgCenter.onMessages("SUCCESS", msgArray);
											} else {
												mMsgCenter.mPushBusiness.getMessageContent(msgs);
											}
										}
									}
									if (connectState == CONNECTED) {
										startAlarmMaybe(mInterval * 1000);
									}
								}
							}

							@Override
							public void onFailure(String errorMsg, String errorCode) {
								final MsgCenter mMsgCenter = PullControl.this.mMsgCenter;
								if (mMsgCenter == null) {
									return;
								}
								// Internal errors clear the stored push info, and an empty error
								// message is reported as ERROR_UNKNOWN.
								if (PushUtils.isInternalError(errorMsg)) {
									PushUtils.clearPushInfo(mMsgCenter.mContext);
								}
								if (TextUtils.isEmpty(errorMsg)) {
									errorMsg = "ERROR_UNKNOWN";
								}
								AgooLog.Logw(TAG, "getMessageList fail:" + errorMsg);
								mMsgCenter.onMessages(errorMsg, null);

								if (connectState == CONNECTED) {
									startAlarmMaybe(mInterval * 1000);
								}
							}
						});
			}

		}

	}

	private void startAlarm(long delay) {
		AgooLog.Logd(TAG, "setAlarm: interval---" + delay);
		// A zero or negative delay becomes 100 ms, so an overdue rescheduled alarm fires almost at
		// once.
		if (delay <= 0) {
			delay = 100;
		}
		mLastAlarmSet = System.currentTimeMillis();
		mAM.set(AlarmManager.RTC_WAKEUP, mLastAlarmSet + delay, mPI);
	}

	private void startAlarmMaybe() {
		if (mLastAlarmSet != -1) {
			long nowTime = System.currentTimeMillis();
			long timeInterval = (nowTime - mLastAlarmSet);
			// The remaining time is the interval minus the time since the last alarm was set. With
			// an interval of 3600 s and an alarm set 1000 s ago, it is 2,600,000 ms. If more than
			// the new interval has passed, the negative result is clamped to 100 ms in startAlarm.
			long time = mInterval * 1000 - timeInterval;
			if (mAM != null && mPI != null) {
				mAM.cancel(mPI);
			}
			startAlarm(time);
		}
	}

	/**
	 * Request callbacks use this to schedule a full interval from now, but only while an alarm has
	 * been set since the last stop.
	 */
	final void startAlarmMaybe(long time) {
		if (mLastAlarmSet != -1) {
			startAlarm(time);
		}
	}

	synchronized void destroy() {
		AgooLog.Logd(TAG, "onDestroy");
		stop();
		mAM = null;
		mPI = null;
		if (mMsgCenter != null && mMsgCenter.mContext != null) {
			mMsgCenter.mContext.unregisterReceiver(this);
		}
		mMsgCenter = null;
		mSetInterval = true;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ACTION_START_PULL_MSG.equals(action)) {
			AgooLog.Logd(TAG, "onReceive " + ACTION_START_PULL_MSG);
			getMessageList();
		}

	}

	/**
	 * The interval is in seconds and the pending alarm is rescheduled only when it changes. The
	 * flag is set either way, so later server intervals are ignored.
	 */
	void setPullInterval(int interval) {
		if (this.mInterval != interval) {
			mInterval = interval;
			startAlarmMaybe();
		}
		mSetInterval = true;
	}

	public synchronized void start() {
		AgooLog.Logd(TAG, "start");
		// Acting only from CLOSED keeps repeated start calls from resetting the schedule.
		if (connectState == CLOSED) {
			connectState = CONNECTED;
			if (mAM != null && mPI != null) {
				mAM.cancel(mPI);
			}
			startAlarm(100);
		}
	}

	synchronized void stop() {
		AgooLog.Logd(TAG, "stop");
		connectState = CLOSED;
		if (mAM != null && mPI != null) {
			AgooLog.Logd(TAG, "am.cancel(pi)");
			mAM.cancel(mPI);
		}
		mLastAlarmSet = -1;
	}
}
