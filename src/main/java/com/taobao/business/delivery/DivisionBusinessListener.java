package com.taobao.business.delivery;

/**
 * Told, on the main thread, the divisions DivisionBusiness read: a list of DeliveryRegion, or
 * null when there are none.
 */
public interface DivisionBusinessListener {
	void getProvinceListReceived(Object result);

	void getChildDivisionDataReceived(int indexLev, Object result);
}
