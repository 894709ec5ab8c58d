package com.taobao.business.interfaces;

/**
 * Told when a description page has been loaded, or why not (-101 time out, -102 no result).
 */
public interface onRequestListener {
	void onResponseArrived();

	void onError(int errCode, String errInfo);
}
