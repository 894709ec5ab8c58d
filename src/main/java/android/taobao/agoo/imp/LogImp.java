/*
 * Forwards each ILog level straight to the matching android.util.Log call, through the one shared
 * instance that getInstance returns.
 */
package android.taobao.agoo.imp;

import android.taobao.agoo.i.ILog;
import android.util.Log;

/**
 * Log of the SDK on its own: android.util.Log.
 */
public class LogImp implements ILog {
	/**
	 * Created once when the class loads and holding no state, so every caller of getInstance
	 * shares it.
	 */
	private static final LogImp sInstance = new LogImp();

	public static ILog getInstance() {
		return sInstance;
	}

	@Override
	public void Logv(String tag, String msg) {
		Log.v(tag, msg);
	}

	@Override
	public void Logd(String tag, String msg) {
		Log.d(tag, msg);
	}

	@Override
	public void Logi(String tag, String msg) {
		Log.i(tag, msg);
	}

	@Override
	public void Logw(String tag, String msg) {
		Log.w(tag, msg);
	}

	@Override
	public void Loge(String tag, String msg) {
		Log.e(tag, msg);
	}
}
