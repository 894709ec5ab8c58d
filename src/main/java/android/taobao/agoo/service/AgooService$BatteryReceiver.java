/*
 * Tracks the system low-battery and battery-okay broadcasts in a volatile flag that AgooService
 * reads when it picks a pull mode. On either broadcast it calls restartAll(false), so registered
 * clients whose current mode differs from the one now chosen are restarted.
 */
package android.taobao.agoo.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.taobao.agoo.util.AgooLog;
import android.text.TextUtils;

/**
 * 电量监听
 */
class AgooService$BatteryReceiver extends BroadcastReceiver {
	/** 电量门限 */
	private static final int THRESHOLD = 15;
	/** 电量初始值 */
	private volatile boolean mBatteryOK = true;
	final AgooService agooService;

	AgooService$BatteryReceiver(AgooService agooService) {
		this.agooService = agooService;
	}

	/**
	 * 电量是否OK
	 */
	public boolean getBatteryOK() {
		return mBatteryOK;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (TextUtils.equals(action, Intent.ACTION_BATTERY_LOW)) {
			AgooLog.Logd("AgooService", "ACTION_BATTERY_LOW");
			// Set before restartAll runs, so the restart already sees low battery and falls back
			// to mode 1.
			mBatteryOK = false;
			agooService.restartAll(false);
		} else if (TextUtils.equals(action, Intent.ACTION_BATTERY_OKAY)) {
			AgooLog.Logd("AgooService", "ACTION_BATTERY_OKAY");
			mBatteryOK = true;
			agooService.restartAll(false);
		}
	}
}
