/*
 * Builds a TraceRequest from the target, action and numeric action code, sends it, and returns the
 * response's raw body, or null when no response arrives.
 */
package com.tmall.wireless.hd.utils;

import com.tmall.wireless.net.data.TraceRequest;
import com.tmall.wireless.net.data.TraceResponse;

public class RemoteDataFetcher {
	public String fetchString(final long tag, final String action, final String target) {
		TraceRequest request = new TraceRequest();
		request.setTarget(target);
		request.setAction(action);
		request.setActionCode(tag);

		TraceResponse response = ((TraceResponse) request.send());
		if (response != null) {
			return response.getRawBody();
		} else {
			return null;
		}
	}
}
