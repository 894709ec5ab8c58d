package android.taobao.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler that hands its messages to a callback until destroy(); after that pending and later
 * messages are dropped, so the callback's owner can go away.
 */
public class SafeHandler extends Handler {
	private volatile Handler.Callback mCallback;

	public SafeHandler(Looper looper, Handler.Callback callback) {
		super(looper);
		mCallback = callback;
	}

	@Override
	public void handleMessage(Message msg) {
		Handler.Callback callback = mCallback;
		if (callback != null) {
			callback.handleMessage(msg);
		}
	}

	public void destroy() {
		mCallback = null;
		removeCallbacksAndMessages(null);
	}
}
