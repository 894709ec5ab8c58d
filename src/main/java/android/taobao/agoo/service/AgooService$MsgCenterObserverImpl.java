/*
 * Receives the message center's result callbacks for one client package and turns each into an
 * ordered broadcast to that package. Every callback except onRegister first passes its code
 * through dealWithAgooRetCode, which may unregister the client and rewrite the code. It then sends
 * an intent that carries the package path as a category and needs the package's agoo permission to
 * be received. onRegister instead records and persists a successful registration, reports through
 * sendRegisterRet, and starts message reception only for a registered client. Each callback
 * returns 0.
 */
package android.taobao.agoo.service;

import android.content.Intent;
import android.taobao.agoo.client.DO.Message;
import android.taobao.agoo.client.DO.Subscibe;
import android.taobao.agoo.client.DO.Subscibe.SUBSCRIBE_STATUS;
import android.taobao.agoo.util.AgooLog;
import android.taobao.push.MsgCenterObserver;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心回执广播
 */
class AgooService$MsgCenterObserverImpl implements MsgCenterObserver {
	private static final String TAG = "MsgCenterObserverImpl";

	/**
	 * Target package of every reply, and also the key of this client in the service's mInfoMap.
	 */
	private String mPackagePath;
	final AgooService agooService;

	/**
	 * 构造
	 */
	public AgooService$MsgCenterObserverImpl(AgooService agooService,
			String packagePath) {
		super();
		this.agooService = agooService;
		mPackagePath = packagePath;
	}

	@Override
	public int onBind(String retCode) {
		AgooLog.Logd(TAG, "onBind");
		// The receiver sees the rewritten code. For example, a code that is neither
		// ER_DEVICE_APP_NOT_MATCH nor an internal error arrives as ERROR_NOT_REGISTERED when the
		// package has no registered client.
		retCode = agooService.dealWithAgooRetCode(retCode, mPackagePath);
		Intent intent = new Intent("android.taobao.agoo.intent.BIND_USER");
		intent.putExtra("ret_code", retCode);
		intent.addCategory(mPackagePath);
		agooService.sendOrderedBroadcast(intent, mPackagePath
				+ ".permission.agoo");
		return 0;
	}

	@Override
	public int onMessagesContent(String retCode, Message[] messages) {
		AgooLog.Logd(TAG, "onMessagesContent");
		retCode = agooService.dealWithAgooRetCode(retCode, mPackagePath);
		Intent intent = new Intent(
				"android.taobao.agoo.intent.MESSAGE_CONTENT");
		intent.putExtra("ret_code", retCode);
		intent.putExtra("messages", messages);
		intent.addCategory(mPackagePath);
		agooService.sendOrderedBroadcast(intent, mPackagePath
				+ ".permission.agoo");
		return 0;
	}

	@Override
	public int onRegister(String success) {
		AgooLog.Logd(TAG, "onRegister");
		// Expects the entry that handleRegister added to still be in the map when this callback
		// arrives; it is dereferenced without a null check.
		ClientInfo clientInfo = agooService.mInfoMap
				.get(mPackagePath);
		if (TextUtils.equals(success, "SUCCESS")) {
			// 只有注册成功才标示对象已经注册，不然岂不是每次都要清理
			clientInfo.register = true;
			agooService.saveInfos(false);
		}
		// Passing false keeps the original code for the reply, with no ERROR_* rewrite, while
		// still letting a device or internal error unregister the client.
		success = agooService.dealWithAgooRetCode(success, mPackagePath,
				false);
		if (!TextUtils.equals(success, "SUCCESS")) {
			// 注册失败清理一下注册对象
			agooService.unregister(clientInfo);
		}
		agooService.sendRegisterRet(mPackagePath, success);
		// Checked after the result has been sent. A failed attempt never sets the flag here, so
		// reception starts only after SUCCESS.
		if (clientInfo.register) {
			clientInfo.msgCenter.startReceiveMsg();
		}
		return 0;
	}

	@Override
	public int onSubscribe(String retCode, Subscibe.SUBSCRIBE_STATUS status,
			List<Subscibe> subscribeList) {
		AgooLog.Logd(TAG, "fetchSubcribe");
		retCode = agooService.dealWithAgooRetCode(retCode, mPackagePath);
		Intent intent = new Intent("android.taobao.agoo.intent.GET_SUBSCIRBE");
		intent.putExtra("ret_code", retCode);
		// List and status are both optional. The cast expects an ArrayList, because
		// putParcelableArrayListExtra only takes that type.
		if (subscribeList != null) {
			intent.putParcelableArrayListExtra("subcribe_list",
					(ArrayList<Subscibe>) subscribeList);
		}
		if (status != null) {
			// Sent as the enum's string form. handleUpdateSubscribe reads the same extra back
			// through SUBSCRIBE_STATUS.getStatus.
			intent.putExtra("subcribe_status", status.toString());
		}
		intent.addCategory(mPackagePath);
		agooService.sendOrderedBroadcast(intent, mPackagePath
				+ ".permission.agoo");
		return 0;
	}

	@Override
	public int onUnbind(String retCode) {
		AgooLog.Logd(TAG, "onUnbind");
		retCode = agooService.dealWithAgooRetCode(retCode, mPackagePath);
		Intent intent = new Intent("android.taobao.agoo.intent.UNBIND_USER");
		intent.putExtra("ret_code", retCode);
		intent.addCategory(mPackagePath);
		agooService.sendOrderedBroadcast(intent, mPackagePath
				+ ".permission.agoo");
		return 0;
	}

	@Override
	public int onUpdateSubscribe(String retCode, Subscibe.SUBSCRIBE_STATUS status,
			List<Subscibe> subscribeList) {
		AgooLog.Logd(TAG, "updateSubcribe");
		retCode = agooService.dealWithAgooRetCode(retCode, mPackagePath);
		// Same shape as onSubscribe, but sent under the update action that answers
		// handleUpdateSubscribe.
		Intent intent = new Intent("android.taobao.agoo.intent.UPDATE_SUBSCIRBE");
		intent.putExtra("ret_code", retCode);
		if (subscribeList != null) {
			intent.putParcelableArrayListExtra("subcribe_list",
					(ArrayList<Subscibe>) subscribeList);
		}
		if (status != null) {
			intent.putExtra("subcribe_status", status.toString());
		}
		intent.addCategory(mPackagePath);
		agooService.sendOrderedBroadcast(intent, mPackagePath
				+ ".permission.agoo");
		return 0;
	}

}
