/*
 * Wraps each push-service call (register, bind, unbind, subscription fetch and update, and message
 * fetch) as an asynchronous request whose outcome goes back to a matching MsgCenter callback as a
 * result code. Each call except register first reads the device id from MsgCenter and derives a
 * push token from the app key, device id and stored push key; on the first empty value it reports
 * an error code and sends nothing. Registration stores the push key those tokens are built from,
 * and bind stores the push user token that unbind requires. Every failure callback clears stored
 * push info on internal errors and replaces an empty code with ERROR_UNKNOWN.
 */
package android.taobao.push;

import android.taobao.agoo.client.DO.Message;
import android.taobao.agoo.client.DO.Subscibe;
import android.taobao.agoo.client.DO.Subscibe.SUBSCRIBE_STATUS;
import android.taobao.agoo.client.DO.Subscibe.SUBSCRIBE_TYPE;
import android.taobao.agoo.factory.AgooFactory;
import android.taobao.agoo.i.IMtopRequestCallback;
import android.taobao.agoo.util.AgooLog;
import android.taobao.agoo.util.PushUtils;
import android.text.TextUtils;

import com.taobao.statistic.TBS;

import java.util.List;

import mtop.push.device.register.Data;
import mtop.push.device.register.Request;
import mtop.push.device.register.Response;

/**
 * Keeps no state of its own beyond the MsgCenter, whose context, version name, app key, device-id
 * source and result callbacks every method uses.
 */
class PushBusiness {
	private static final String TAG = "PushBusiness";

	/**
	 * Set once by the constructor; every method dereferences it, so a null center fails on first
	 * use.
	 */
	MsgCenter mMsgCenter = null;

	PushBusiness(MsgCenter center) {
		this.mMsgCenter = center;
	}

	/**
	 * Sends the registration request without looking at stored values; register() calls it only
	 * when the stored key or version does not match. On success the returned push key and the
	 * current version name are stored together, which is what the next register() compares
	 * against.
	 */
	private void doRegister() {

		// An empty version name is rejected before any network call, because the version is both
		// sent in the request and stored as the value register() compares.
		if (TextUtils.isEmpty(mMsgCenter.mVersionName)) {
			AgooLog.Logw(TAG, "doRegister mVersionName is null");
			mMsgCenter.onRegister("ER_BIZ_APP_VER_INVALID");
			return;
		}
		Request request = new Request();
		request.setApp_version(mMsgCenter.mVersionName);
		AgooFactory.getMtopRequestImp(mMsgCenter.mContext).request(request, Response.class, Data.class,
				new IMtopRequestCallback() {

					@Override
					public void onFailure(String errorCode, String errorMsg) {
						// On an error that PushUtils classes as internal, the stored push info is
						// cleared before the result is reported.
						if (PushUtils.isInternalError(errorCode)) {
							PushUtils.clearPushInfo(mMsgCenter.mContext);
						}

						// A failure without a code is reported as ERROR_UNKNOWN, so onRegister
						// receives a non-empty code on this path.
						if (TextUtils.isEmpty(errorCode)) {
							errorCode = "ERROR_UNKNOWN";
						}
						AgooLog.Logw(TAG, "register fail:" + errorCode + "--" + errorMsg);
						mMsgCenter.onRegister(errorCode);

					}

					@Override
					public void onSuccess(Object object) {
						// A null result is reported as ERROR_DATA and nothing is stored.
						if (object == null && !(object instanceof Data)) {
							mMsgCenter.onRegister("ERROR_DATA");
							AgooLog.Logw(TAG, "register fail:ERROR_DATA");
							return;
						}
						AgooLog.Logd(TAG, "register success");
						Data data = (Data) object;
						String pushKey = data.getPush_key();
						// Push key and version are written before SUCCESS is reported, so a
						// listener reacting to SUCCESS already finds both stored.
						PushUtils.setPushKey(mMsgCenter.mContext, pushKey);
						PushUtils.setAppVersion(mMsgCenter.mContext, mMsgCenter.mVersionName);
						mMsgCenter.onRegister("SUCCESS");
					}

				});

	}

	/**
	 * Checks run in a fixed order, device id, then push token, then the caller's token, and the
	 * first one that fails is reported through onBind with its own code and no request is sent.
	 */
	public void bind(String token) {
		String deviceId = mMsgCenter.mIDeviceID.getDeviceId();
		if (TextUtils.isEmpty(deviceId)) {
			AgooLog.Logw(TAG, "bind fail：device id is null!");
			mMsgCenter.onBind("ER_PARAM_DEVICE_ID");
			return;
		}

		String pushKey = PushUtils.getPushKey(mMsgCenter.mContext);
		// The push token is derived from the app key, the device id and the push key stored by
		// registration; an empty token stops the call here.
		String pushToken = PushUtils.getPushToken(mMsgCenter.mAppKey, deviceId, pushKey);
		if (TextUtils.isEmpty(pushToken)) {
			AgooLog.Logw(TAG, "bind fail：pushToken is null!");
			mMsgCenter.onBind("ER_PUSHKEY_INVALID");
			return;
		}
		if (TextUtils.isEmpty(token)) {
			AgooLog.Logw(TAG, "bind fail：token is null!");
			mMsgCenter.onBind("ER_BIZ_BIND_USER_WITHOUT_USERINFO");
			return;
		}
		final mtop.push.device.bindUser.Request request = new mtop.push.device.bindUser.Request();
		request.setPush_token(pushToken);
		request.setS_token(token);
		AgooFactory.getMtopRequestImp(mMsgCenter.mContext).request(request, mtop.push.device.bindUser.Response.class,
				mtop.push.device.bindUser.Data.class, new IMtopRequestCallback() {

					@Override
					public void onFailure(String errorCode, String errorMsg) {
						if (PushUtils.isInternalError(errorCode)) {
							PushUtils.clearPushInfo(mMsgCenter.mContext);
						}

						if (TextUtils.isEmpty(errorCode)) {
							errorCode = "ERROR_UNKNOWN";
						}
						AgooLog.Logw(TAG, "bind fail:" + errorCode + "--" + errorMsg);
						mMsgCenter.onBind(errorCode);

					}

					@Override
					public void onSuccess(Object object) {

						if (object == null && !(object instanceof mtop.push.device.bindUser.Data)) {
							mMsgCenter.onBind("ERROR_DATA");
							AgooLog.Logw(TAG, "bind fail:ERROR_DATA");
							return;
						}
						AgooLog.Logd(TAG, "bind success");
						mtop.push.device.bindUser.Data data = (mtop.push.device.bindUser.Data) object;
						// The push user token stored here is what unbind() later reads and
						// requires.
						PushUtils.setPushUserToken(mMsgCenter.mContext, data.getPush_user_token());
						mMsgCenter.onBind("SUCCESS");

					}

				});
	}

	/**
	 * Unlike bind, the caller's token is not checked for emptiness and is sent as given;
	 * subscibe_list_type must be non-null because its toString() value is sent.
	 */
	public void fetchSubscribe(String token, SUBSCRIBE_TYPE subscibe_list_type) {
		String deviceId = mMsgCenter.mIDeviceID.getDeviceId();
		if (TextUtils.isEmpty(deviceId)) {
			AgooLog.Logw(TAG, "fetchSubscribe fail：device id is null!");
			mMsgCenter.onSubscribe("ER_PARAM_DEVICE_ID", null, null);
			return;
		}

		String pushKey = PushUtils.getPushKey(mMsgCenter.mContext);
		String pushToken = PushUtils.getPushToken(mMsgCenter.mAppKey, deviceId, pushKey);
		if (TextUtils.isEmpty(pushToken)) {
			AgooLog.Logw(TAG, "fetchSubscribe fail：pushToken is null!");
			mMsgCenter.onSubscribe("ER_PUSHKEY_INVALID", null, null);
			return;
		}

		mtop.push.subscribe.get.Request request = new mtop.push.subscribe.get.Request();
		request.setPush_token(pushToken);
		request.setSubscribe_list_type(subscibe_list_type.toString());
		request.setS_token(token);

		AgooFactory.getMtopRequestImp(mMsgCenter.mContext).request(request, mtop.push.subscribe.get.Response.class,
				mtop.push.subscribe.get.Data.class, new IMtopRequestCallback() {

					@Override
					public void onFailure(String errorCode, String errorMsg) {
						if (PushUtils.isInternalError(errorCode)) {
							PushUtils.clearPushInfo(mMsgCenter.mContext);
						}

						if (TextUtils.isEmpty(errorCode)) {
							errorCode = "ERROR_UNKNOWN";
						}
						AgooLog.Logw(TAG, "fetchSubscribe fail:" + errorCode + "--" + errorMsg);
						mMsgCenter.onSubscribe(errorCode, null, null);
					}

					@Override
					public void onSuccess(Object object) {

						if (object == null && !(object instanceof mtop.push.subscribe.get.Data)) {
							mMsgCenter.onSubscribe("ERROR_DATA", null, null);
							AgooLog.Logw(TAG, "fetchSubscribe fail:ERROR_DATA");
							return;
						}
						AgooLog.Logd(TAG, "fetchSubscribe success");
						mtop.push.subscribe.get.Data data = (mtop.push.subscribe.get.Data) object;
						// The raw status from the response is mapped through
						// SUBSCRIBE_STATUS.getStatus and handed on with the message-type list.
						SUBSCRIBE_STATUS status = SUBSCRIBE_STATUS.getStatus(data.getStatus());
						mMsgCenter.onSubscribe("SUCCESS", status, data.getMsg_types());

					}
				});
	}

	/**
	 * Takes an already joined id string and reports through onMessagesContent; the request is sent
	 * only when device id, push token and ids are all non-empty.
	 */
	public void getMessageContent(String message_ids) {
		// Final so the success callback can use it when it records an event for each delivered
		// message.
		final String deviceId = mMsgCenter.mIDeviceID.getDeviceId();
		if (TextUtils.isEmpty(deviceId)) {
			AgooLog.Logw(TAG, "getMessageContent：device id is null!");
			mMsgCenter.onMessagesContent("ER_PARAM_DEVICE_ID", null);
			return;
		}

		String pushKey = PushUtils.getPushKey(mMsgCenter.mContext);
		String pushToken = PushUtils.getPushToken(mMsgCenter.mAppKey, deviceId, pushKey);
		if (TextUtils.isEmpty(pushToken)) {
			AgooLog.Loge(TAG, "getMessageContent：pushToken is null!");
			mMsgCenter.onMessagesContent("ER_PUSHKEY_INVALID", null);
			return;
		}
		if (TextUtils.isEmpty(message_ids)) {
			AgooLog.Loge(TAG, "getMessageContent：messageIds is null!");
			mMsgCenter.onMessagesContent("ER_PARAM_MESSAGE_IDS", null);
			return;
		}

		mtop.push.msg.get.Request request = new mtop.push.msg.get.Request();
		request.setPush_token(pushToken);
		request.setMessage_ids(message_ids);

		AgooFactory.getMtopRequestImp(mMsgCenter.mContext).request(request, mtop.push.msg.get.Response.class,
				mtop.push.msg.get.Data.class, new IMtopRequestCallback() {

					@Override
					public void onFailure(String errorCode, String errorMsg) {
						if (PushUtils.isInternalError(errorCode)) {
							PushUtils.clearPushInfo(mMsgCenter.mContext);
						}

						if (TextUtils.isEmpty(errorCode)) {
							errorCode = "ERROR_UNKNOWN";
						}
						AgooLog.Logw(TAG, "onMessagesContent fail:" + errorCode + "--" + errorMsg);
						mMsgCenter.onMessagesContent(errorCode, null);

					}

					@Override
					public void onSuccess(Object object) {
						if (object == null && !(object instanceof mtop.push.msg.get.Data)) {
							mMsgCenter.onMessagesContent("ERROR_DATA", null);
							AgooLog.Logw(TAG, "getMessageContent fail:ERROR_DATA");
							return;
						}

						AgooLog.Logd(TAG, "getMessageContent success");
						mtop.push.msg.get.Data data = (mtop.push.msg.get.Data) object;
						List<Message> l_messages = data.getMessage_list();
						// A response with a null or empty message list is reported as ERROR_DATA
						// even though the request itself succeeded.
						if (l_messages == null || l_messages.size() == 0) {
							mMsgCenter.onMessagesContent("ERROR_DATA", null);
							AgooLog.Logw(TAG, "getMessageContent list is null:ERROR_DATA");
							return;
						}
						// The array is sized to the list, so toArray fills it in place.
						Message[] messages = new Message[data.getMessage_list().size()];
						data.getMessage_list().toArray(messages);
						// An exception thrown by the listener is caught and printed, so the
						// per-message events below are still recorded.
						try {
							mMsgCenter.onMessagesContent("SUCCESS", messages);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// One statistics event is committed per delivered message, carrying the
						// device id and that message's id.
						for (Message msg : messages) {
							TBS.Ext.commitEvent("agoo", 20005, deviceId, Integer.valueOf(3),
									msg.getMessage_id());
						}

					}

				});
	}

	/**
	 * Variant that takes Message objects, joins their ids itself and reports through onMessages
	 * rather than onMessagesContent.
	 */
	void getMessageContent(List<Message> messages) {
		final String deviceId = mMsgCenter.mIDeviceID.getDeviceId();
		if (TextUtils.isEmpty(deviceId)) {
			AgooLog.Loge(TAG, "getMessageContent：device id is null!");
			mMsgCenter.onMessages("ER_PARAM_DEVICE_ID", null);
			return;
		}

		String pushKey = PushUtils.getPushKey(mMsgCenter.mContext);
		String pushToken = PushUtils.getPushToken(mMsgCenter.mAppKey, deviceId, pushKey);
		if (TextUtils.isEmpty(pushToken)) {
			AgooLog.Loge(TAG, "getMessageContent:pushToken is null!");
			mMsgCenter.onMessages("ER_PUSHKEY_INVALID", null);
			return;
		}

		// For messages with ids a and b the loop builds "a,b," and the substring below cuts it to
		// "a,b"; a null or empty list leaves the string empty, and the request is still sent with
		// it.
		String message_ids = "";
		if (messages != null && messages.size() > 0) {
			for (Message msg : messages) {
				message_ids += msg.getMessage_id() + ",";
			}
			if (TextUtils.isEmpty(message_ids)) {
				mMsgCenter.onMessages("ER_PARAM_MESSAGE_IDS", null);
				return;
			}
			// drop the trailing comma
			message_ids = message_ids.substring(0, message_ids.length() - 1);
		}

		mtop.push.msg.get.Request request = new mtop.push.msg.get.Request();
		request.setPush_token(pushToken);
		request.setMessage_ids(message_ids);

		AgooFactory.getMtopRequestImp(mMsgCenter.mContext).request(request, mtop.push.msg.get.Response.class,
				mtop.push.msg.get.Data.class, new IMtopRequestCallback() {

					@Override
					public void onFailure(String errorCode, String errorMsg) {
						if (PushUtils.isInternalError(errorCode)) {
							PushUtils.clearPushInfo(mMsgCenter.mContext);
						}

						if (TextUtils.isEmpty(errorCode)) {
							errorCode = "ERROR_UNKNOWN";
						}
						AgooLog.Logw(TAG, "onMessagesContent fail:" + errorCode + "--" + errorMsg);
						mMsgCenter.onMessages(errorCode, null);

					}

					@Override
					public void onSuccess(Object object) {
						if (object == null && !(object instanceof mtop.push.msg.get.Data)) {
							mMsgCenter.onMessages("ERROR_DATA", null);
							AgooLog.Logw(TAG, "getMessageContent fail:ERROR_DATA");
							return;
						}

						AgooLog.Logd(TAG, "getMessageContent success");
						mtop.push.msg.get.Data data = (mtop.push.msg.get.Data) object;
						List<Message> l_messages = data.getMessage_list();
						if (l_messages == null || l_messages.size() == 0) {
							mMsgCenter.onMessages("ERROR_DATA", null);
							AgooLog.Logw(TAG, "getMessageContent list is null:ERROR_DATA");
							return;
						}
						Message[] messages = new Message[data.getMessage_list().size()];
						data.getMessage_list().toArray(messages);
						try {
							mMsgCenter.onMessages("SUCCESS", messages);
						} catch (Exception e) {
							e.printStackTrace();
						}
						for (Message msg : messages) {
							TBS.Ext.commitEvent("agoo", 20005, deviceId, Integer.valueOf(3),
									msg.getMessage_id());
						}

					}

				});
	}

	/**
	 * If the stored version equals the current version name and a push key is stored, SUCCESS is
	 * reported without a request. For example, stored "2.1" and current "2.1" with a key present
	 * skips the request, while current "2.2" registers again.
	 */
	public void register() {
		String pushkey = PushUtils.getPushKey(mMsgCenter.mContext);
		String appVersion = PushUtils.getAppVersion(mMsgCenter.mContext);
		if (TextUtils.equals(appVersion, mMsgCenter.mVersionName) && !TextUtils.isEmpty(pushkey)) {
			AgooLog.Logd(TAG, "push key has exited");
			mMsgCenter.onRegister("SUCCESS");
			return;
		}

		AgooLog.Logd(TAG, "push  register");

		doRegister();
	}

	/**
	 * Requires device id, push token and the push user token saved by bind(); each missing value
	 * is reported with its own error code before any request.
	 */
	public void unbind() {
		String deviceId = mMsgCenter.mIDeviceID.getDeviceId();
		if (TextUtils.isEmpty(deviceId)) {
			AgooLog.Logw(TAG, "unbind fail：device id is null!");
			mMsgCenter.onUnbind("ER_PARAM_DEVICE_ID");
			return;
		}
		String pushKey = PushUtils.getPushKey(mMsgCenter.mContext);
		String pushToken = PushUtils.getPushToken(mMsgCenter.mAppKey, deviceId, pushKey);
		if (TextUtils.isEmpty(pushToken)) {
			AgooLog.Logw(TAG, "unbind fail：pushToken is null!");
			mMsgCenter.onUnbind("ER_PUSHKEY_INVALID");
			return;
		}
		String pushUserToken = PushUtils.getPushUserToken(mMsgCenter.mContext);
		if (TextUtils.isEmpty(pushUserToken)) {
			AgooLog.Logw(TAG, "unbind pushUserToken is null!");
			mMsgCenter.onUnbind("ER_PUSH_USER_TOKEN_INVALID");
			return;
		}
		final mtop.push.device.unbindUser.Request request = new mtop.push.device.unbindUser.Request();
		request.setPush_user_token(PushUtils.getPushUserToken(mMsgCenter.mContext));
		request.setPush_token(pushToken);

		AgooFactory.getMtopRequestImp(mMsgCenter.mContext).request(request,
				mtop.push.device.unbindUser.Response.class, mtop.push.device.unbindUser.Data.class,
				new IMtopRequestCallback() {

					@Override
					public void onFailure(String errorCode, String errorMsg) {
						// Here the failure is logged before the code is defaulted, so the log can
						// show an empty code while the listener receives ERROR_UNKNOWN.
						AgooLog.Logw(TAG, "unbind fail:" + errorCode + "--" + errorMsg);

						if (PushUtils.isInternalError(errorCode)) {
							PushUtils.clearPushInfo(mMsgCenter.mContext);
						}

						if (TextUtils.isEmpty(errorCode)) {
							errorCode = "ERROR_UNKNOWN";
						}
						mMsgCenter.onUnbind(errorCode);

					}

					@Override
					public void onSuccess(Object object) {

						if (object == null && !(object instanceof mtop.push.device.unbindUser.Data)) {
							mMsgCenter.onUnbind("ERROR_DATA");
							AgooLog.Logw(TAG, "unbind fail:ERROR_DATA");
							return;
						}
						AgooLog.Logd(TAG, "unbind success");
						mtop.push.device.unbindUser.Data data = (mtop.push.device.unbindUser.Data) object;
						// The push user token returned in the response replaces the stored one
						// before SUCCESS is reported.
						PushUtils.setPushUserToken(mMsgCenter.mContext, data.getPush_user_token());
						mMsgCenter.onUnbind("SUCCESS");
					}

				});

	}

	/**
	 * status must be non-null because its toString() value is sent; list goes into the request
	 * unchanged as the message types, and token is not checked for emptiness.
	 */
	public void updateSubscribe(String token, SUBSCRIBE_STATUS status, List<Subscibe> list) {
		String deviceId = mMsgCenter.mIDeviceID.getDeviceId();
		if (TextUtils.isEmpty(deviceId)) {
			AgooLog.Logw(TAG, "updateSubscribe fail：device id is null!");
			mMsgCenter.onUpdateSubscribe("ER_PARAM_DEVICE_ID", null, null);
			return;
		}

		String pushKey = PushUtils.getPushKey(mMsgCenter.mContext);
		String pushToken = PushUtils.getPushToken(mMsgCenter.mAppKey, deviceId, pushKey);
		if (TextUtils.isEmpty(pushToken)) {
			AgooLog.Logw(TAG, "updateSubscribe fail：pushToken is null!");
			mMsgCenter.onUpdateSubscribe("ER_PUSHKEY_INVALID", null, null);
			return;
		}

		mtop.push.subscribe.update.Request request = new mtop.push.subscribe.update.Request();
		request.setPush_token(pushToken);
		request.setStatus(status.toString());
		request.setMsg_types(list);
		request.setS_token(token);
		AgooFactory.getMtopRequestImp(mMsgCenter.mContext).request(request,
				mtop.push.subscribe.update.Response.class, mtop.push.subscribe.update.Data.class,
				new IMtopRequestCallback() {

					@Override
					public void onFailure(String errorCode, String errorMsg) {
						if (PushUtils.isInternalError(errorCode)) {
							PushUtils.clearPushInfo(mMsgCenter.mContext);
						}

						if (TextUtils.isEmpty(errorCode)) {
							errorCode = "ERROR_UNKNOWN";
						}
						AgooLog.Logw(TAG, "updateSubscribe fail:" + errorCode + "--" + errorMsg);
						mMsgCenter.onUpdateSubscribe(errorCode, null, null);

					}

					@Override
					public void onSuccess(Object object) {

						if (object == null && !(object instanceof mtop.push.subscribe.update.Data)) {
							mMsgCenter.onUpdateSubscribe("ERROR_DATA", null, null);
							AgooLog.Logw(TAG, "updateSubscribe fail:ERROR_DATA");
							return;
						}
						AgooLog.Logd(TAG, "updateSubscribe success");
						mtop.push.subscribe.update.Data data = (mtop.push.subscribe.update.Data) object;
						// The listener receives the status returned in the response, mapped
						// through getStatus, not the status that was requested.
						SUBSCRIBE_STATUS msts = SUBSCRIBE_STATUS.getStatus(data.getStatus());
						mMsgCenter.onUpdateSubscribe("SUCCESS", msts, data.getMsg_types());

					}

				});
	}

}
