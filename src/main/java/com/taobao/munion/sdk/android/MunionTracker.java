package com.taobao.munion.sdk.android;

import android.content.Context;
import android.util.Log;

import com.taobao.munion.sdk.android.device.DeviceInfo2;

import java.util.concurrent.atomic.AtomicBoolean;

public class MunionTracker {

    private Context context;

    /**
     * the instance of MunionTracker
     */
    private static MunionTracker instance;

    /**
     * if report job is running
     */
    static AtomicBoolean reporting;

    /**
     * if report job is done
     */
    static AtomicBoolean reportDone;

    /**
     * appId of mobile
     */
    static String appId;

    /**
     * clientInfo of mobile device
     */
    static String deviceId;

    /**
     * 初始化
     * 
     * @param context
     *            android context
     * @param appId
     *            Munion 为应用分配的appid， 请在Munion注册后设置。
     * @param clientInfo
     *            clientInfo, 设备的统一ID，不能为空。
     *            如果您客户级的DeviceId类似终端定义的DeviceId，那么请填写该参数，并调用 reportTracker 发送。
     */
    private MunionTracker(Context context, String appId, String clientInfo) {
        this.context = context;
        MunionTracker.appId = appId;
        MunionTracker.deviceId = clientInfo;
        reporting = new AtomicBoolean(false);
        reportDone = new AtomicBoolean(false);
        if (this.context == null || appId == null || !AdRequester.isNotBlank(clientInfo)) {
            throw new MunionTrackerException("activity is null or appId is null!!");
        }
        DeviceInfo2.setContext(this.context);
        Log.d("Munion", "appId is " + MunionTracker.appId);
        Log.d("Munion", "deviceId is " + MunionTracker.deviceId);
        Log.d("Munion", "MunionMobObject Set context is successs..");
    }

    /**
     * Starts a report in a background thread if the network is available and
     * no report has succeeded yet.
     */
    public synchronized void reportTracker() {
        if (DeviceInfo2.isNetworkAvailable() && !DeviceInfo2.getPreference("Munion.reportCount", "0").endsWith("1")) {
            startReport();
        }
    }

    private synchronized void startReport() {
        if (MunionTracker.reporting.compareAndSet(false, true)) {
            new Thread(new ReportTask(this)).start();
            reportDone.set(false);
        }
    }

    public String getClientDeviceId() {
        return DeviceInfo2.getDeviceUuid();
    }

    public static synchronized MunionTracker getInstance(Context context, String appId, String clientInfo) {
        if (instance == null) {
            instance = new MunionTracker(context, appId, clientInfo);
        }
        return instance;
    }

}
