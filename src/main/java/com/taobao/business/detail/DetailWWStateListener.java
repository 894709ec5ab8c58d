package com.taobao.business.detail;

/**
 * Told when the sellers' chat status has been checked; the result is read from the business.
 */
public interface DetailWWStateListener {
	void loadWWStatusFinish();
}
