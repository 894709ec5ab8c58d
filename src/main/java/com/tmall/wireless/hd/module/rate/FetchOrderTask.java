/*
 * Loads the rating summary for the model's order off the UI thread and gives it to the model to
 * display. The model passed in is shared with the screen: onPreExecute shows progress,
 * doInBackground calls fetchOrder, and onPostExecute calls onOrderLoaded.
 */
package com.tmall.wireless.hd.module.rate;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.tmall.wireless.common.datatype.rate.RateSummary;
import com.tmall.wireless.common.network.rate.RateSubOrderListRequest;
import com.tmall.wireless.common.network.rate.RateSubOrderListResponse;
import com.tmall.wireless.hd.R;

class FetchOrderTask extends AsyncTask<String, Void, RateSummary> {

	final TMOrderRateModel model;

	FetchOrderTask(TMOrderRateModel model) {
		this.model = model;
	}

	/**
	 * Returns null when the order or its order info is missing, the id is empty, or the response
	 * is null or unsuccessful. The screen receives that null as the result.
	 */
	protected RateSummary fetchOrder(String... params) {
		RateSummary rate = null;
		if (model.order != null && model.order.getOrderInfo() != null) {
			String orderId = model.order.getOrderInfo().getBizOrderId();
			if (!TextUtils.isEmpty(orderId)) {
				RateSubOrderListRequest req = new RateSubOrderListRequest();
				// A non-numeric id makes parseLong throw NumberFormatException inside
				// doInBackground.
				req.setSubOrderListId(Long.parseLong(orderId));
				RateSubOrderListResponse rsp = (RateSubOrderListResponse) req
						.send();
				if (rsp != null) {
					if (rsp.isSuccess()) {
						rate = rsp.getSubOrderList();
					}
				}
			}
		}
		return rate;
	}

	protected void onOrderLoaded(RateSummary result) {
		// Skips all UI work when the activity is gone or released, so a late finish leaves the
		// closed screen alone and the progress indicator is not dismissed.
		if (model.activity == null || model.activity.isReleased()) {
			return;
		}

		model.dismissProgress();
		model.showOrderInfo(result);
		super.onPostExecute(result);
	}

	@Override
	protected RateSummary doInBackground(String... params) {
		return fetchOrder(params);
	}

	@Override
	protected void onPostExecute(RateSummary result) {
		onOrderLoaded(result);
	}

	@Override
	protected void onPreExecute() {
		model.showProgress(R.string.commit_rate_get_order_info);
		super.onPreExecute();
	}
}
