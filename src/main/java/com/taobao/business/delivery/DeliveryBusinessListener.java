package com.taobao.business.delivery;

import com.taobao.business.delivery.dataobject.Result;

/**
 * Told, on the main thread, how each delivery address call of DeliveryBusiness ended.
 */
public interface DeliveryBusinessListener {
	/** The address list: getData() is an ArrayList of DeliveryInfo. */
	void startGetDeliveryListReceived(Result result);

	void addDeliveryAddressReceived(Result result);

	void editDeliveryReceived(Result result);

	void deleteDeliveryByIDReceived(Result result);

	void setDefaultAddressReceived(Result result);
}
