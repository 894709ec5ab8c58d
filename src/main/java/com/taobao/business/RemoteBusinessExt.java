package com.taobao.business;

import android.app.Application;
import android.os.Message;
import android.taobao.apirequest.ApiID;
import android.taobao.apirequest.ApiProperty;
import android.taobao.apirequest.ApiProxy;
import android.taobao.apirequest.ApiResult;
import android.taobao.apirequest.MultiTaskAsyncDataListener;
import android.taobao.common.SDKConfig;

/**
 * Remote business that sends MTOP request objects (API_NAME, version and fields, see
 * MTOPConnectorHelper) through ApiProxy and maps each answer onto the given response class.
 */
public class RemoteBusinessExt extends BaseRemoteBusiness {

	/** The MTOP gateway the app was set up with. */
	protected final String BASE_URL;
	private final ApiProxy mApiProxy;

	public RemoteBusinessExt(Application application) {
		super(application);
		BASE_URL = SDKConfig.getInstance().getGlobalBaseUrl();
		mApiProxy = new ApiProxy(application);
	}

	public ApiID startRequest(String baseUrl, Object context, int requestType, Object request,
			Class<?> outClass, RequestMode mode) {
		return startRequest(baseUrl, null, context, requestType, request, outClass, mode);
	}

	/**
	 * Sends request at once and returns its id; the result comes to the listener on the main
	 * thread with context and requestType.
	 *
	 * @param baseUrl null for the gateway the app was set up with
	 */
	public ApiID startRequest(String baseUrl, ApiProperty property, final Object context,
			final int requestType, Object request, Class<?> outClass, RequestMode mode) {
		final ApiID[] id = new ApiID[1];
		final boolean[] returned = new boolean[1];
		final Object[][] early = new Object[1][];
		ApiID apiId = mApiProxy.asyncApiCall(baseUrl, request, outClass, new MultiTaskAsyncDataListener() {
			@Override
			public void onDataArrive(Object source, ApiResult result) {
				synchronized (id) {
					if (!returned[0]) {
						early[0] = new Object[] { source, result };
						return;
					}
				}
				Message.obtain(mHandler, 0, new MessageWrapper(RemoteBusinessExt.this, source, id[0],
						requestType, context, result)).sendToTarget();
			}

			@Override
			public void onProgress(Object source, String apiId, int count, int total) {
			}
		}, property, null, null);
		Object[] pending;
		synchronized (id) {
			id[0] = apiId;
			returned[0] = true;
			pending = early[0];
		}
		if (pending != null) {
			Message.obtain(mHandler, 0, new MessageWrapper(this, pending[0], apiId,
					requestType, context, (ApiResult) pending[1])).sendToTarget();
		}
		return id[0];
	}
}
