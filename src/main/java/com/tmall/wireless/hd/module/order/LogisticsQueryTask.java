/*
 * Loads shipment data for the order held by the detail model on a background thread, then updates
 * the detail views. The model's order detail and its order info must be set before execute, since
 * the order id is read from them.
 */
package com.tmall.wireless.hd.module.order;

import android.os.AsyncTask;
import android.view.View;

import com.tmall.wireless.common.network.mtop.order.LogisticRequest;
import com.tmall.wireless.common.network.mtop.order.LogisticResponse;
import com.tmall.wireless.hd.R;

class LogisticsQueryTask extends AsyncTask<Integer, Void, LogisticResponse> {

	final TMOrderDetailModel model;

	LogisticsQueryTask(TMOrderDetailModel model) {
		this.model = model;
	}

	@Override
	protected LogisticResponse doInBackground(Integer... arg0) {
		LogisticRequest request = new LogisticRequest();
		request.setOrderId(model.orderDetail.getOrderInfo().getBizOrderId());
		LogisticResponse response = (LogisticResponse) request.execute();
		return response;
	}

	@Override
	protected void onPostExecute(LogisticResponse result) {
		// Once the model is released the views are left untouched.
		if (model.released) {
			return;
		}

		model.deliverInfoContainer.setVisibility(View.VISIBLE);
		// A non-null result is stored under "logistics_data" and in logisticsInfo before
		// bindLogistics runs; a null result shows the no-logistics text instead.
		if (result != null) {
			model.put("logistics_data", result);
			model.logisticsInfo = result;
			model.bindLogistics(model.logisticContent);
		} else {
			model.logisticContent.setText(R.string.tm_str_no_logistics_info);
		}

	}
}
