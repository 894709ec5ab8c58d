package com.taobao.business.purchase;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands work done on a background thread back to the UI thread: the task runs there, after the
 * tasks already queued.
 */
public class PostUIThread {
	private static Handler handler;

	public static synchronized void post(Runnable task) {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		handler.post(task);
	}
}
