/*
 * Background task that loads delivery information for the owner's detail item. It uses the first
 * argument as the query mask.
 */
package com.tmall.wireless.hd.widget;

import android.os.AsyncTask;

import com.tmall.wireless.common.datatype.item.ItemStatus;
import com.tmall.wireless.net.data.ItemInfoRequest;
import com.tmall.wireless.net.data.ItemInfoResponse;

class DeliveryLoadTask extends AsyncTask<Integer, Integer, ItemStatus> {
	final SkuInfoView owner;
	
	DeliveryLoadTask(SkuInfoView owner) {
		this.owner = owner; 
	}

	/**
	 * Sends no request if no mask was passed. A failed or null response leaves owner.itemStatus
	 * unchanged.
	 */
	protected ItemStatus loadDeliveryInfo(Integer... queryMasks) {
		if (queryMasks != null && queryMasks.length > 0) {
			int queryMask = queryMasks[0];
			ItemInfoRequest request = new ItemInfoRequest();
			request.setItemId(owner.detailData.getItem().itemNumId);
			request.setQueryMask(queryMask);
			ItemInfoResponse response = (ItemInfoResponse) request.sendRequest();
			if (response != null && response.isSuccess()) {
				owner.itemStatus = response.getItemInfo();
			}
		}
		// The result always comes back as null. The loaded data is published only through
		// owner.itemStatus.
		return null;
	}

	@Override
	protected ItemStatus doInBackground(Integer... params) {
		return loadDeliveryInfo(params);
	}
}
