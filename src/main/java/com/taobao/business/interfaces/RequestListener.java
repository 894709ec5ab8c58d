package com.taobao.business.interfaces;

import com.taobao.business.shop.BaseBusiness;

/**
 * Told how a shop request (BaseBusiness) ended. A listener that only wants the outcome implements
 * onResponseArrived(int): success gives BaseBusiness.BUS_RSP_SUCCESS, a failure
 * BaseBusiness.MSG_RSP_FAILED.
 */
public interface RequestListener {
	void onResponseArrived(int status);

	default void onResponseArrived() {
		onResponseArrived(BaseBusiness.BUS_RSP_SUCCESS);
	}

	/**
	 * @param errCode e.g. BaseBusiness.TIME_OUT, REQ_BUSY or the server's code
	 */
	default void onError(String errCode, String errInfo) {
		onResponseArrived(BaseBusiness.MSG_RSP_FAILED);
	}
}
