/*
 * Static entry points for the push SDK's logging. Each call asks AgooFactory for the current ILog,
 * so the target chosen there applies from the next call on.
 */
package android.taobao.agoo.util;

import android.taobao.agoo.factory.AgooFactory;

/**
 * The push SDK's log, written through the factory's ILog (TaoLog or android.util.Log).
 */
public class AgooLog {
	/**
	 * The implementation is looked up on every call, not cached, so a change in the factory is
	 * picked up here.
	 */
	public static void Logv(String tag, String msg) {
		AgooFactory.getLogImp().Logv(tag, msg);
	}

	public static void Logd(String tag, String msg) {
		AgooFactory.getLogImp().Logd(tag, msg);
	}

	public static void Logi(String tag, String msg) {
		AgooFactory.getLogImp().Logi(tag, msg);
	}

	public static void Logw(String tag, String msg) {
		AgooFactory.getLogImp().Logw(tag, msg);
	}

	public static void Loge(String tag, String msg) {
		AgooFactory.getLogImp().Loge(tag, msg);
	}
}
