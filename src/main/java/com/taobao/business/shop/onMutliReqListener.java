package com.taobao.business.shop;

/**
 * Told when one of ShopBusiness's requests ended, with the ShopBusiness.MSG_RSP_* code that says
 * which request and how; the data is read from the ShopBusiness getters.
 */
public interface onMutliReqListener {
	void onResponseArrived(int code);
}
