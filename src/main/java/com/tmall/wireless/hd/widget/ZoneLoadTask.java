/*
 * Background task that sends a group-join request for the owner's detail item. On success it
 * stores the returned key in owner.jhsTgKey. Its arguments are not used, and it always returns
 * null.
 */
package com.tmall.wireless.hd.widget;

import android.os.AsyncTask;

import com.tmall.wireless.api.GroupJoinRequest;
import com.tmall.wireless.api.GroupJoinResponse;

class ZoneLoadTask extends AsyncTask<String, Integer, String> {
	
	final SkuInfoView owner;
	
	ZoneLoadTask(SkuInfoView owner) {
		this.owner = owner;
	}

	protected String loadZone(String... zones) {
		GroupJoinRequest request = new GroupJoinRequest();
		request.setItemId(owner.detailData.getItem().itemNumId);
		GroupJoinResponse response = (GroupJoinResponse) request.sendRequest();
		if (response != null && response.isSuccess()) {
			owner.jhsTgKey = response.getKey();
		}
		return null;
	}

	@Override
	protected String doInBackground(String... params) {
		return loadZone(params);
	}
}
