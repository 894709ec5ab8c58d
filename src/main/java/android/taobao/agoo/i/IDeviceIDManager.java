package android.taobao.agoo.i;

import android.content.Context;

import java.util.concurrent.Future;

/**
 * The device id of each app key, with the ttId and app secret its requests use.
 */
public interface IDeviceIDManager {
	/**
	 * The stored id, or one asked of the server when none is stored.
	 */
	Future<String> getDeviceID(Context context, String appKey);

	void clear(Context context, String appKey);

	String getTtId(Context context, String appKey);

	void setAppTtId(Context context, String appKey, String ttId);

	String getAppSecret(Context context, String appKey);

	void setAppSecret(Context context, String appKey, String appSecret);
}
