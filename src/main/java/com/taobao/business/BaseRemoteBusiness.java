package com.taobao.business;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.apirequest.ApiID;
import android.taobao.apirequest.ApiResult;

/**
 * Base of the remote businesses: results reach mHandler on the main thread as messages with what 0
 * and a MessageWrapper, and handleMessage hands them to the listener.
 */
public abstract class BaseRemoteBusiness implements Handler.Callback {

	/**
	 * How the caller wants a request queued. Both run on the request manager's workers.
	 */
	public enum RequestMode {
		SERIAL, PARALLEL
	}

	/**
	 * The caller's context and request type, kept while the request runs.
	 */
	public static class ApiContextWrapper {
		public final BaseRemoteBusiness business;
		public Object context;
		public int requestType;

		public ApiContextWrapper(BaseRemoteBusiness business) {
			this.business = business;
		}
	}

	/**
	 * One result on its way to the main thread.
	 */
	public static class MessageWrapper {
		public final BaseRemoteBusiness business;
		public final Object request;
		public final ApiID apiId;
		public final int requestType;
		public final Object context;
		public final ApiResult apiResult;

		public MessageWrapper(BaseRemoteBusiness business, Object request, ApiID apiId,
				int requestType, Object context, ApiResult apiResult) {
			this.business = business;
			this.request = request;
			this.apiId = apiId;
			this.requestType = requestType;
			this.context = context;
			this.apiResult = apiResult;
		}
	}

	protected Application mApplication;
	public Handler mHandler;
	protected IRemoteBusinessRequestListener mRequestListener;

	public BaseRemoteBusiness(Application application) {
		mApplication = application;
		mHandler = new Handler(Looper.getMainLooper(), this);
	}

	public void setRemoteBusinessRequestListener(IRemoteBusinessRequestListener listener) {
		mRequestListener = listener;
	}

	/**
	 * A result that worked both on the wire and at the API goes to onSuccess with its data; any
	 * other goes to onError. Without a listener results are dropped.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 0 && msg.obj instanceof MessageWrapper && mRequestListener != null) {
			MessageWrapper wrapper = (MessageWrapper) msg.obj;
			ApiResult result = wrapper.apiResult;
			if (result != null && result.isSuccess() && result.isApiSuccess()) {
				mRequestListener.onSuccess(this, wrapper.context, wrapper.requestType, result.data);
			} else {
				mRequestListener.onError(this, wrapper.context, wrapper.requestType, wrapper.apiId,
						result);
			}
		}
		return true;
	}
}
