/*
 * Forwards each ILog level to the matching TaoLog static method, so the SDK's logs follow TaoLog's
 * log switch. getInstance hands out one shared instance.
 */
package android.taobao.agoo.taosdk.imp;

import android.taobao.agoo.i.ILog;
import android.taobao.util.TaoLog;

/**
 * Log of the SDK inside the TaoSDK: TaoLog, switched by its log switch.
 */
public class LogImp implements ILog {
	/**
	 * Stateless and created once when the class loads, so sharing it across threads needs no
	 * locking.
	 */
	private static final LogImp sInstance = new LogImp();

	public static ILog getInstance() {
		return sInstance;
	}

	@Override
	public void Logv(String tag, String msg) {
		TaoLog.Logv(tag, msg);
	}

	@Override
	public void Logd(String tag, String msg) {
		TaoLog.Logd(tag, msg);
	}

	@Override
	public void Logi(String tag, String msg) {
		TaoLog.Logi(tag, msg);
	}

	@Override
	public void Logw(String tag, String msg) {
		TaoLog.Logw(tag, msg);
	}

	@Override
	public void Loge(String tag, String msg) {
		TaoLog.Loge(tag, msg);
	}
}
