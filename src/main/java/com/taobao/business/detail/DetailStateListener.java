package com.taobao.business.detail;

/**
 * Told how a detail-page load goes: it started, it finished (the data is read from the business),
 * or it failed with the server's code and message.
 */
public interface DetailStateListener {
	void startReceive();

	void loadFinish();

	void error(String errorId, String errorStr);
}
