package com.taobao.muniontaobaosdk.p4p;

/**
 * Told how a p4p click went: the track id and the url the click was redirected to, or a failure.
 */
public interface ReportCallback {
	void onSuccess(String ali_trackid, String redirectUrl);

	void onFailure();
}
