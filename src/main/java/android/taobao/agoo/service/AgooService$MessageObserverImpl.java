/*
 * Receives message batches from the push layer for one client package and passes them on as an
 * ordered broadcast. The ret code first goes through AgooService.dealWithAgooRetCode, and the
 * intent carries that code together with the Message array.
 */
package android.taobao.agoo.service;

import android.content.Intent;
import android.taobao.agoo.client.DO.Message;
import android.taobao.agoo.util.AgooLog;
import android.taobao.push.MessageObserver;

/**
 * 消息广播: hands the received messages to the client app as android.taobao.agoo.intent.MESSAGE.
 */
class AgooService$MessageObserverImpl implements MessageObserver {
	private static final String TAG = "MessageObserverImpl";

	/**
	 * The client app's package, used as the broadcast category and as the prefix of the permission
	 * a receiver must hold.
	 */
	private String mPackagePath;
	final AgooService agooService;

	AgooService$MessageObserverImpl(AgooService agooService, String packagePath) {
		this.agooService = agooService;
		mPackagePath = packagePath;
	}

	@Override
	public int onMessages(String retCode, Message[] messages) {
		AgooLog.Logd(TAG, "onMessages");
		retCode = agooService.dealWithAgooRetCode(retCode, mPackagePath);
		Intent intent = new Intent("android.taobao.agoo.intent.MESSAGE");
		intent.putExtra("ret_code", retCode);
		intent.putExtra("messages", messages);
		intent.addCategory(mPackagePath);
		agooService.sendOrderedBroadcast(intent, mPackagePath + ".permission.agoo");
		// Always returns 0; an ordered broadcast is sent asynchronously, so delivery is not
		// awaited.
		return 0;
	}
}
