/*
 * Runs the inherited blocking getV3 on a new thread for each call and posts the Result to the main
 * thread. On success the handler gets the data JSON; on failure it gets the ret code and message.
 */
package android.taobao.agoo.net.mtop;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * MtopSyncClientV3 on a thread of its own; the handler gets the result on the main thread.
 */
public class MtopAsyncClientV3 extends MtopSyncClientV3 implements IMtopAsynClient {
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	@Override
	public void getV3(final Context context, final MtopRequest request, final MtopResponseHandler handler) {
		new Thread("agoo-mtop") {
			@Override
			public void run() {
				// Calls the inherited two-argument overload, which turns failures into a Result
				// instead of throwing.
				final Result result = getV3(context, request);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (result.isSuccess()) {
							handler.onSuccess(result.getData());
						} else {
							handler.onFailure(result.getRetCode(), result.getRetDesc());
						}
					}
				});
			}
		}.start();
	}
}
