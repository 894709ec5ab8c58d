/*
 * Asks on a background thread whether the order in the detail model can be rated, and if so adds a
 * rating action to the detail activity. doInBackground returns false when the order detail or its
 * info is missing, when the response is null or when it reports failure. onPostExecute does no UI
 * work when the activity is null or released, and a null or false result adds nothing.
 */
package com.tmall.wireless.hd.module.order;

import android.os.AsyncTask;

import com.tmall.wireless.common.network.rate.RateEnableRequest;
import com.tmall.wireless.common.network.rate.RateEnableResponse;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.module.rate.RateActionListener;

class PayStatusQueryTask extends AsyncTask<String, Void, Boolean> {
	final TMOrderDetailModel model;

	PayStatusQueryTask(TMOrderDetailModel model) {
		this.model = model;
	}

	@Override
	protected Boolean doInBackground(String... arg0) {
		if (model.orderDetail == null || model.orderDetail.getOrderInfo() == null) {
			return false;
		}
		RateEnableRequest request = new RateEnableRequest();
		request.setTargetId(model.orderDetail.getOrderInfo().getBizOrderId());
		RateEnableResponse t = (RateEnableResponse) request.execute();
		if (t != null && t.isSuccess()) {
			return t.getCanRate();
		}
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (model.activity == null || model.activity.isReleased()) {
			return;
		}
		if (result != null) {
			if (result) {
				RateActionListener.addTo(model.activity, model, R.string.title_order_rate);
			}
		}
		super.onPostExecute(result);
	}
}
