/*
 * Delivery callback for the test activity. It shows the first entry of a delivery list result in
 * the activity's content view, and ignores the add, edit, delete and default-address results.
 */
package com.taobao.business.test;

import android.util.Log;

import com.taobao.business.delivery.DeliveryBusinessListener;
import com.taobao.business.delivery.dataobject.DeliveryInfo;
import com.taobao.business.delivery.dataobject.Result;

import java.util.ArrayList;

class TaoDeliveryBusinessListener implements DeliveryBusinessListener{
	final MainTestActivity activity;
	TaoDeliveryBusinessListener(MainTestActivity activity){
		this.activity = activity;
	}
	@Override
	public void startGetDeliveryListReceived(Result result) {
		// The thread id is logged because the view update below runs on whichever thread delivers
		// this callback.
		Log.e("business.test", "TaoDeliveryBusinessListener:startGetDeliveryListReceived===="+Thread.currentThread().getId());
		// The result data is assumed to be an ArrayList of DeliveryInfo with at least one entry.
		// An empty list throws IndexOutOfBoundsException and any other type throws
		// ClassCastException.
		activity.content.setText("TaoDeliveryBusinessListener:startGetDeliveryListReceived\n==="+((ArrayList<DeliveryInfo>)result.getData()).get(0).toString());
	}
	
	@Override
	public void addDeliveryAddressReceived(Result result) {
		
	}

	@Override
	public void editDeliveryReceived(Result result) {
		
	}

	@Override
	public void deleteDeliveryByIDReceived(Result result) {
		
	}

	@Override
	public void setDefaultAddressReceived(Result result) {
		
	}
}
