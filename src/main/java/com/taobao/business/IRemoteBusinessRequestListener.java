package com.taobao.business;

import android.taobao.apirequest.ApiID;
import android.taobao.apirequest.ApiResult;

/**
 * Receives the results of a remote business on the main thread: the caller's context and request
 * type come back with each result.
 */
public interface IRemoteBusinessRequestListener {

	/**
	 * @param data the response object the request was mapped onto
	 */
	void onSuccess(BaseRemoteBusiness business, Object context, int requestType, Object data);

	/**
	 * @param result the failed result: a transport failure (resultCode other than 200) or the
	 *               server's error code and message
	 */
	void onError(BaseRemoteBusiness business, Object context, int requestType, ApiID apiId,
			ApiResult result);
}
