/*
 * Runs one shared push-message hub for the app. init stores the context, device-id source, URLs
 * and app key, builds the PushBusiness, PersistentControl and PullControl helpers around this
 * instance, and registers it as a receiver for its own start/end alarm actions and for clock
 * changes. startReceiveMsg starts the persistent control in push mode or the pull control in pull
 * mode, but only inside an optional daily window measured in seconds since midnight. setInterval
 * stores that window and schedules two repeating daily alarms whose broadcasts start and stop
 * receiving. The on* callbacks it implements pass each event on to listeners held in two Vectors,
 * and several public calls throw unless init has run.
 */
package android.taobao.push;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.taobao.agoo.client.DO.Message;
import android.taobao.agoo.client.DO.Subscibe;
import android.taobao.agoo.client.DO.Subscibe.SUBSCRIBE_STATUS;
import android.taobao.agoo.client.DO.Subscibe.SUBSCRIBE_TYPE;
import android.taobao.agoo.util.AgooLog;
import android.text.TextUtils;

import com.taobao.statistic.TBS;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * The class is both the broadcast receiver for its schedule alarms and the observer the helpers
 * are given, so each on* override just relays to registered listeners and returns 0.
 */
public class MsgCenter extends BroadcastReceiver implements MessageObserver, MsgCenterObserver {


    public static final int PULL_MODE = 1;
    public static final int PUSH_MODE = 0;
    public static final int AGOO_EXCEPTION_ID = 20006;// agoo统计错误id
    public static final int PUSH_EVENT_ID = 20005;// agoo统计id
    public static final int PERSISTENT_DATA = 28006;// agoo统计id
    /**
     * Statistics event id under which init reports, as a Boolean, whether checkDevice passed.
     */
    public static final int GSM_SUPPORT_EVENT = 28005;

    public static final int PUSH_EVENT_TYPE_NEW = 1;// 收到消息
    public static final int PUSH_EVENT_TYPE_GET = 3;// 取消息
    public static final int PUSH_EVENT_TYPE_READ = 4;// 读取消息
    public static final String TAG = "push_center";
    public static final String PUSH_EVENT_PAGE = "agoo";// agoo统计page

    private static final String GSF_PACKAGE = "com.google.android.gsf";
    /**
     * The app key is appended to this prefix and to the end prefix, so the actions registered,
     * broadcast and matched in onReceive are specific to this app key.
     */
    private static final String ACTION_PUSH_START = "action_push_start:";
    private static final String ACTION_PUSH_END = "action_push_end:";
    /**
     * Number of seconds in a day (86400), the upper bound for interval values.
     */
    private static final int MAX_TIME = 24 * 60 * 60;

    /**
     * Created lazily by getInstance and reset to null by destroy, so the next getInstance after
     * destroy yields a new, uninitialized instance.
     */
    private static MsgCenter sInstance = null;

    Application mContext;

    IDeviceID mIDeviceID;

    String mPersistUrl;

    String mPullUrl;

    PushBusiness mPushBusiness;

    private PersistentControl mPersistControl;

    private PullControl mPullControl;

    /**
     * Listeners for bind, register, subscribe and message-content events; created on first
     * registration and emptied by init and destroy.
     */
    private Vector<MsgCenterObserver> mObsList;

    /**
     * Listeners that receive only onMessages; created on first registration.
     */
    private Vector<MessageObserver> mMsgList;

    /**
     * Chooses which helper startReceiveMsg starts: PUSH_MODE the persistent control, PULL_MODE the
     * pull control.
     */
    private int mMode = PUSH_MODE;

    /**
     * Set by the first init call and cleared by destroy; the methods that throw "hasn't been
     * inited" check it.
     */
    private boolean mInited = false;

    /**
     * True from a successful startReceiveMsg until stopReceiveMsg; volatile so alarm broadcasts
     * and caller threads see the same value.
     */
    private volatile boolean mIsStarting;

    String mMessageTypes;

    String mAppKey;

    /**
     * Window bounds in seconds since local midnight; -1 means no window, and then inInterval
     * always returns true.
     */
    private int mStart = -1;
    private int mEnd = -1;

    /**
     * When false, startReceiveMsg returns at once; setEnable does not stop receiving that is
     * already running.
     */
    boolean mEnable = true;

    boolean mMsgHeadOnly = true;

    private AlarmManager mAM;
    private PendingIntent mPIStart;
    private PendingIntent mPIEnd;

    String mVersionName;


    private MsgCenter() {

    }

    /**
     * Throws UnsupportedOperationException when the API level is below 8 or the GSF package is not
     * installed; init catches it and only records the result.
     */
    static private void checkDevice(Context context) {
        int version = Build.VERSION.SDK_INT;
        if (version < Build.VERSION_CODES.FROYO) {
            throw new UnsupportedOperationException(
                    "Device must be at least API Level 8 (instead of " + version + ")");
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(GSF_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new UnsupportedOperationException("Device does not have package "
                    + GSF_PACKAGE);
        }
    }

    public static MsgCenter getInstance() {
        if (sInstance == null) {
            sInstance = new MsgCenter();
        }
        return sInstance;
    }

    /**
     * Converts the current local time to seconds since midnight and returns false only when a
     * window is set and the time lies outside it, with both bounds inclusive. Example: window
     * 28800..72000 (08:00-20:00) at 07:59:59 gives time 28799, so it returns false and logs the
     * values.
     */
    private boolean inInterval() {
        boolean bret = true;
        if (mStart != -1 && mEnd != -1) {
            Date date = new Date(System.currentTimeMillis());
            int hour = date.getHours();
            int min = date.getMinutes();
            int sec = date.getSeconds();
            int time = hour * 60 * 60 + min * 60 + sec;

            if (time < mStart || time > mEnd) {
                AgooLog.Logd(TAG, "time:" + time
                                + "--mStart:" + mStart + "--mEnd:" + mEnd
                );
                bret = false;
            }
        }

        return bret;
    }

    /**
     * Registers this receiver for the start action, the end action and TIME_SET, and builds the
     * two broadcast PendingIntents. They share request code 0 but have different actions, so they
     * stay distinct. It must run before startAlarm, which uses mAM and both PendingIntents.
     */
    private void initAlarm() {
        IntentFilter stratFilter = new IntentFilter(ACTION_PUSH_START + mAppKey);
        mContext.registerReceiver(this, stratFilter);

        IntentFilter endFilter = new IntentFilter(ACTION_PUSH_END + mAppKey);
        mContext.registerReceiver(this, endFilter);

        IntentFilter timeSetFilter = new IntentFilter(
                "android.intent.action.TIME_SET");
        mContext.registerReceiver(this, timeSetFilter);

        mAM = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

        Intent intentBroadcast = new Intent(ACTION_PUSH_START + mAppKey);
        mPIStart = PendingIntent.getBroadcast(mContext, 0, intentBroadcast,
                PendingIntent.FLAG_UPDATE_CURRENT);

        intentBroadcast = new Intent(ACTION_PUSH_END + mAppKey);
        mPIEnd = PendingIntent.getBroadcast(mContext, 0, intentBroadcast,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Copies the listener Vector into an array while holding this monitor, then calls each
     * listener outside the lock. A listener may therefore register or remove listeners during the
     * callback; ones added after the copy miss this event. An exception from one listener is
     * printed and the rest still run. The other notify methods follow the same pattern.
     */
    @SuppressWarnings("unchecked")
    private void notifyBind(String data) {
        AgooLog.Logd(TAG, "notifyBound");
        if (mObsList == null) return;
        Object[] copy;
        synchronized (this) {
            copy = new Object[mObsList.size()];

            mObsList.copyInto(copy);

        }
        for (int i = 0, len = copy.length; i < len; ++i) {
            try {
                ((MsgCenterObserver) copy[i]).onBind(data);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @SuppressWarnings("unchecked")
    private void notifyDeviceRegister(String data) {
        AgooLog.Logd(TAG, "notifyDeviceRegisterSuccess");
        if (mObsList != null) {
            Object[] copy;
            synchronized (this) {
                copy = new Object[mObsList.size()];

                mObsList.copyInto(copy);

            }
            for (int i = 0, len = copy.length; i < len; ++i) {
                try {
                    ((MsgCenterObserver) copy[i]).onRegister(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    // 通过MessageObserver接收消息
    @SuppressWarnings("unchecked")
    private void notifyMessages(String msg, Message[] value) {
        AgooLog.Logd(TAG, "notifyPushMessage");
        if (mMsgList != null) {
            MessageObserver[] copy;
            synchronized (this) {
                copy = new MessageObserver[mMsgList.size()];
                mMsgList.copyInto(copy);

            }
            for (MessageObserver o : copy) {
                try {
                    o.onMessages(msg, value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 通过MsgCenterObserver接收消息
    @SuppressWarnings("unchecked")
    private void notifyMessagesContent(String msg, Message[] value) {
        AgooLog.Logd(TAG, "notifyPushMessage");
        if (mObsList != null) {
            MsgCenterObserver[] copy;
            synchronized (this) {
                copy = new MsgCenterObserver[mObsList.size()];
                mObsList.copyInto(copy);

            }
            for (MsgCenterObserver o : copy) {
                try {
                    o.onMessagesContent(msg, value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void notifySubscribe(String channelName, SUBSCRIBE_STATUS status, List<Subscibe> subList) {
        AgooLog.Logd(TAG, "notifySubsribeMessage");
        if (mObsList == null) return;
        Object[] copy;
        synchronized (this) {
            copy = new Object[mObsList.size()];
            mObsList.copyInto(copy);

        }
        for (int i = 0, len = copy.length; i < len; ++i) {
            try {
                ((MsgCenterObserver) copy[i]).onSubscribe(channelName, status, subList);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @SuppressWarnings("unchecked")
    private void notifyUnbind(String data) {
        AgooLog.Logd(TAG, "notifyUnbound");
        if (mObsList == null) return;
        Object[] copy;
        synchronized (this) {
            copy = new Object[mObsList.size()];
            mObsList.copyInto(copy);

        }
        for (int i = 0, len = copy.length; i < len; ++i) {
            try {
                ((MsgCenterObserver) copy[i]).onUnbind(data);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @SuppressWarnings("unchecked")
    private void notifyUpdateSubscribe(String channelName, SUBSCRIBE_STATUS status, List<Subscibe> subList) {
        AgooLog.Logd(TAG, "notifySubsribeMessage");
        if (mObsList == null) return;
        Object[] copy;
        synchronized (this) {
            copy = new Object[mObsList.size()];
            mObsList.copyInto(copy);

        }
        for (int i = 0, len = copy.length; i < len; ++i) {
            try {
                ((MsgCenterObserver) copy[i]).onUpdateSubscribe(channelName, status, subList);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    // 设置下一次开始/结束的每日闹钟
    private void startAlarm() {
        // startDelay is the window length and endDelay the gap from end to next start, both in
        // milliseconds. Example: start 28800, end 72000 gives startDelay 43,200,000 and endDelay
        // 43,200,000.
        long startDelay = (mEnd - mStart) * 1000;
        long endDelay = ((MAX_TIME - mEnd) + mStart) * 1000;
        Calendar currentCalendar = Calendar.getInstance();
        int currentTime = currentCalendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 + currentCalendar.get(Calendar.MINUTE) * 60 + currentCalendar.get(Calendar.SECOND);
        int alarmTime = 0;
        long offset = 0;
        // Strictly inside the window, the next event is today's end, and the start alarm follows
        // it by the gap, which lands on the next day's start. Otherwise today's start comes first
        // and the end alarm follows after the window length. Example: at 06:00 with 08:00-20:00,
        // start fires at 08:00 and end at 08:00 plus 12h, which is 20:00.
        if (currentTime > mStart && currentTime < mEnd) {
            alarmTime = mEnd;
            offset = endDelay;
        } else {
            alarmTime = mStart;
            offset = startDelay;
        }
        // Splits seconds into clock fields; 72000 becomes hour 20, minute 0, second 0, which
        // overwrite today's calendar time.
        int hour = alarmTime / (3600);
        int minute = (alarmTime - hour * 3600) / 60;
        int second = alarmTime - hour * 3600 - minute * 60;
        currentCalendar.set(Calendar.HOUR_OF_DAY, hour);
        currentCalendar.set(Calendar.MINUTE, minute);
        currentCalendar.set(Calendar.SECOND, second);
        // Cancels both alarms before re-arming, so calling this again replaces the old schedule
        // instead of adding to it; each alarm then repeats every 24 hours.
        mAM.cancel(mPIEnd);
        mAM.cancel(mPIStart);
        if (alarmTime == mEnd) {
            mAM.setRepeating(AlarmManager.RTC_WAKEUP, currentCalendar.getTimeInMillis(),
                    24 * 60 * 60 * 1000, mPIEnd);
            mAM.setRepeating(AlarmManager.RTC_WAKEUP, currentCalendar.getTimeInMillis() + offset,
                    24 * 60 * 60 * 1000, mPIStart);
        } else if (alarmTime == mStart) {
            mAM.setRepeating(AlarmManager.RTC_WAKEUP, currentCalendar.getTimeInMillis(),
                    24 * 60 * 60 * 1000, mPIStart);
            mAM.setRepeating(AlarmManager.RTC_WAKEUP, currentCalendar.getTimeInMillis() + offset,
                    24 * 60 * 60 * 1000, mPIEnd);
        }
    }

    /**
     * Needs init; passes the parameter to PushBusiness.bind.
     */
    public void bind(String param) {

        if (!mInited) {
            throw new RuntimeException("MsgCenter hasn't been inited");
        }

        mPushBusiness.bind(param);
    }

    /**
     * Stops receiving first, then releases the helpers, unregisters the receiver, cancels both
     * alarms and clears both listener lists. Clearing sInstance and mInited means a later
     * getInstance and init build everything anew.
     */
    public void destroy() {
        stopReceiveMsg();

        if (mPersistControl != null) {
            mPersistControl.detroy();
            mPersistControl = null;
        }

        if (mPushBusiness != null) {

            mPushBusiness = null;
        }

        if (mPullControl != null) {
            mPullControl.destroy();
            mPullControl = null;
        }

        if (mContext != null) {
            // One unregisterReceiver call removes this receiver for all three filters registered
            // in initAlarm.
            mContext.unregisterReceiver(this);
        }

        if (mAM != null) {
            if (mPIStart != null) {
                mAM.cancel(mPIStart);
            }
            if (mPIEnd != null) {
                mAM.cancel(mPIEnd);
            }
        }

        if (mObsList != null) {
            mObsList.clear();
        }
        if (mMsgList != null) {
            mMsgList.clear();
        }

        mContext = null;

        mIDeviceID = null;

        mPersistUrl = null;

        mPushBusiness = null;

        mInited = false;

        sInstance = null;
    }

    /**
     * Needs init; does nothing if PushBusiness is gone.
     */
    public void fetchSubscribe(String param, SUBSCRIBE_TYPE type) {

        if (!mInited) {
            throw new RuntimeException("MsgCenter hasn't been inited");
        }
        if (mPushBusiness != null) {
            mPushBusiness.fetchSubscribe(param, type);
        }

    }

    public String getAppKey() {
        return mAppKey;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Returns null when no IDeviceID was supplied to init.
     */
    public String getDeviceID() {
        return mIDeviceID != null ? mIDeviceID.getDeviceId() : null;
    }

    public int getMode() {
        return mMode;
    }

    /**
     * Joins the IDs with commas and drops the trailing comma before requesting their content.
     * Example: {"a","b"} builds "a,b," and sends "a,b". A null or empty array sends nothing.
     */
    public void getMsgContent(String[] unreadMsgIDs) {

        if (unreadMsgIDs != null && unreadMsgIDs.length > 0) {
            int len = unreadMsgIDs.length;
            String res = "";
            for (int i = 0; i < len; ++i) {
                res = res + unreadMsgIDs[i] + ",";
            }

            if (!TextUtils.isEmpty(res)) {
                res = res.substring(0, res.length() - 1);
                mPushBusiness.getMessageContent(res);
            }

        }

    }

    public String getPersistUrl() {
        return mPersistUrl;
    }

    /**
     * Only the first call after construction or destroy does anything and returns true; later
     * calls return false and change nothing. A failed device check does not stop setup; it is only
     * reported. Both listener lists are cleared here, so listeners must be registered after init.
     */
    public boolean init(Application context, String persistUrl,
                        String pullUrl, IDeviceID di, String versionName, String appKey) {

        boolean bRet = false;

        if (!mInited) {
            mInited = true;
            mContext = context;
            mIDeviceID = di;
            mPersistUrl = persistUrl;
            mPullUrl = pullUrl;
            mAppKey = appKey;
            mVersionName = versionName;
            mPushBusiness = new PushBusiness(this);
            mPersistControl = new PersistentControl(this);
            mPullControl = new PullControl(this);

            initAlarm();

            boolean sdk = true;

            try {
                checkDevice(context);
            } catch (java.lang.UnsupportedOperationException e) {
                sdk = false;
            }

            TBS.Ext.commitEvent(TAG, GSM_SUPPORT_EVENT, Boolean.valueOf(sdk));

            if (mObsList != null) {
                mObsList.clear();
            }
            if (mMsgList != null) {
                mMsgList.clear();
            }

            bRet = true;
        }

        return bRet;
    }

    @Override
    public int onBind(String data) {
        notifyBind(data);
        return 0;
    }

    @Override
    public int onMessages(String msg, Message[] v) {
        notifyMessages(msg, v);
        return 0;
    }

    @Override
    public int onMessagesContent(String id, Message[] v) {
        notifyMessagesContent(id, v);
        return 0;
    }

    /**
     * Start and end alarm broadcasts switch receiving on or off. A clock change re-arms the alarms
     * when a window is set and then applies the window at once; with no window inInterval is true,
     * so receiving is started.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(ACTION_PUSH_START + mAppKey, action)) {
            AgooLog.Logd(TAG, "onReceive " + ACTION_PUSH_START + mAppKey);

            startReceiveMsg();
        } else if (TextUtils.equals(ACTION_PUSH_END + mAppKey, action)) {
            AgooLog.Logd(TAG, "onReceive " + ACTION_PUSH_END + mAppKey);
            stopReceiveMsg();
        } else if ("android.intent.action.TIME_SET".equals(action)) {
            AgooLog.Logd(TAG, "onReceive android.intent.action.TIME_SET");
            if (mStart != -1 && mEnd != -1) startAlarm();
            if (inInterval()) {
                startReceiveMsg();
            } else {
                stopReceiveMsg();
            }

        }
    }

    @Override
    public int onRegister(String data) {
        notifyDeviceRegister(data);
        return 0;
    }

    @Override
    public int onSubscribe(String channelName, SUBSCRIBE_STATUS status, List<Subscibe> subList) {
        notifySubscribe(channelName, status, subList);
        return 0;
    }

    @Override
    public int onUnbind(String data) {
        notifyUnbind(data);
        return 0;
    }

    @Override
    public int onUpdateSubscribe(String channelName, SUBSCRIBE_STATUS status, List<Subscibe> subList) {
        notifyUpdateSubscribe(channelName, status, subList);
        return 0;
    }

    /**
     * Needs init; asks PushBusiness to register the device.
     */
    public void registerDevice() {
        if (!mInited) {
            throw new RuntimeException("MsgCenter hasn't been inited");
        }
        if (mPushBusiness != null) {
            mPushBusiness.register();
        }


    }

    /**
     * Ignores null, and ignores an observer already present by equals, so one listener is never
     * called twice per event.
     */
    public void registerMessageObserver(MessageObserver observer) {
        if (observer != null) {
            if (mMsgList == null) {
                mMsgList = new Vector<>();
            }
            if (!mMsgList.contains(observer)) {
                mMsgList.addElement(observer);
            }
        }
    }

    public void registerMsgCenterObserver(MsgCenterObserver observer) {

        if (observer != null) {
            if (mObsList == null) {
                mObsList = new Vector<>();
            }
            if (!mObsList.contains(observer)) {
                mObsList.addElement(observer);
            }
        }
    }


    /**
     * Removing an observer that is absent, or removing before any registration, does nothing.
     */
    public void removeMessageObserver(MessageObserver observer) {
        if (mMsgList != null) {
            mMsgList.removeElement(observer);
        }
    }

    public void removeMsgCenterObserver(MsgCenterObserver observer) {

        if (mObsList != null) {
            mObsList.removeElement(observer);
        }

    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    /**
     * Only reschedules the alarms; receiving is not switched until the next alarm or clock change.
     */
    public void setInterval(int start, int end) {
        setInterval(start, end, false);
    }

    /**
     * Accepts 0 <= start < end <= 86400. An end of 86400 is stored as 86399, the last second
     * ininInterval can measure; for example (0, 86400) gives a window of 0..86399. Needs init,
     * because startAlarm uses the alarm objects created there.
     */
    public void setInterval(int start, int end, boolean immediately) {
        if (start >= end || start < 0 || end < 0 || start > MAX_TIME || end > MAX_TIME) {
            throw new IllegalArgumentException("Interval start >= end");
        }

        // A window equal to the stored one skips rescheduling and the immediate check.
        if (start != mStart || end != mEnd) {
            int endTime = 0;
            if (end == (MAX_TIME)) {
                endTime = end - 1;
            } else {
                endTime = end;
            }

            AgooLog.Logd(TAG, "setInterval :" + start + "--" + endTime);

            mStart = start;
            mEnd = endTime;

            startAlarm();

            // With immediately set, it starts receiving if stopped and now inside the window, or
            // stops it if running and now outside.
            if (immediately) {
                boolean inIn = inInterval();
                if (!mIsStarting && inIn) {
                    startReceiveMsg();
                } else if (mIsStarting && !inIn) {
                    stopReceiveMsg();
                }
            }

        }


    }

    public void setMessageTypes(String types) {
        mMessageTypes = types;
    }

    /**
     * Restarts only if receiving is running and the mode actually changed, so the other helper
     * takes over at once; otherwise the new mode applies on the next start.
     */
    public void setMode(int mode) {
        AgooLog.Logd(TAG, "setMode:" + mode);
        int temp = mMode;
        mMode = mode;

        if (mIsStarting && mode != temp) {
            stopReceiveMsg();
            startReceiveMsg();
        }

    }

    public void setMsgHeadOnly(boolean bOnly) {
        mMsgHeadOnly = bOnly;
    }

    /**
     * Needs init; passes the pull period, in seconds as the parameter name says, to the pull
     * control, or logs a warning if there is none.
     */
    public void setPullInterval(int second) {

        if (!mInited) {
            throw new RuntimeException("MsgCenter hasn't been inited");
        }
        if (mPullControl == null) {

            AgooLog.Logw(TAG, "pull control is null!");
        } else {
            mPullControl.setPullInterval(second);
        }
    }

    /**
     * 注册启动接收消息时调用。
     */
    public void startReceiveMsg() {
        // Checks init first, then returns early if disabled or already started, then applies the
        // window. Outside the window it only logs and leaves mIsStarting false, so a later start
        // alarm or clock change can start it.
        if (!mInited) {
            throw new RuntimeException("MsgCenter hasn't been inited");
        }

        if (!mEnable || mIsStarting) {
            return;
        }

        AgooLog.Logi(TAG, "start to recieve msg");

        if (!inInterval()) {
            AgooLog.Logd(TAG, "startReceiveMsg out of Interval");
        } else {
            mIsStarting = true;
            if (mMode == PUSH_MODE) {
                mPersistControl.start();
            } else if (PULL_MODE == mMode) {
                mPullControl.start();
            }
        }
    }

    /**
     * Stops both helpers whatever the mode and null-checks each one, so it also works before init
     * and during destroy.
     */
    public void stopReceiveMsg() {
        AgooLog.Logi(TAG, "stop recieve msg");

        if (mPersistControl != null) {
            mPersistControl.stop();
        }

        if (mPullControl != null) {
            mPullControl.stop();
        }

        mIsStarting = false;
    }

    /**
     * Needs init; asks PushBusiness to unbind.
     */
    public void unbind() {

        if (!mInited) {
            throw new RuntimeException("MsgCenter hasn't been inited");
        }
        mPushBusiness.unbind();

    }

    /**
     * Needs init; forwards the parameter, status and list to PushBusiness.
     */
    public void updateSubscribe(String param, SUBSCRIBE_STATUS status, List<Subscibe> subscribeList) {
        if (!mInited) {
            throw new RuntimeException("MsgCenter hasn't been inited");
        }

        if (mPushBusiness != null) {
            mPushBusiness.updateSubscribe(param, status, subscribeList);
        }

    }

    /**
     * Supplies the device id that getDeviceID returns.
     */
    public interface IDeviceID {

        String getDeviceId();
    }
}
