package android.taobao.agoo.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.taobao.agoo.util.AgooLog;
import android.taobao.agoo.util.PhoneInfo;

/**
 * 网络监听: when a network is back, restarts the receiving of every client after a delay.
 */
class AgooService$NetworkReceiver extends BroadcastReceiver {
	final AgooService agooService;

	AgooService$NetworkReceiver(AgooService agooService) {
		this.agooService = agooService;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The first one is the sticky broadcast delivered on registering: nothing has changed.
		if (agooService.mNetRecvCount++ > 0 && PhoneInfo.checkNetWork(context)) {
			AgooLog.Logd("AgooService", "network available");
			agooService.mHanlder.removeMessages(AgooService.MSG_NET_AVAIALBE_WHAT);
			agooService.mHanlder.sendEmptyMessageDelayed(AgooService.MSG_NET_AVAIALBE_WHAT,
					AgooService.NET_AVAIALBE_DELAYED_TIME);
		}
	}
}
