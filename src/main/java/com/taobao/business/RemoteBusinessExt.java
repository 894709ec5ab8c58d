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
		id[0] = mApiProxy.asyncApiCall(baseUrl, request, outClass, new MultiTaskAsyncDataListener() {
			@Override
			public void onDataArrive(Object source, ApiResult result) {
				Message.obtain(mHandler, 0, new MessageWrapper(RemoteBusinessExt.this, source, id[0],
						requestType, context, result)).sendToTarget();
			}

			@Override
			public void onProgress(Object source, String apiId, int count, int total) {
			}
		}, property, null, null);
		return id[0];
	}
}
