/*
 * Sends the user's ratings for the model's order off the UI thread. submitRate reads the model's
 * anonymity checkbox and the holders in sellerRates and itemRates, then sends one request.
 * onSubmitResult shows a toast; on success it also finishes the activity with RESULT_OK. The
 * holder lists must contain OrderItemHolder and ServiceItemHolder objects respectively, or the
 * casts throw.
 */
package com.tmall.wireless.hd.module.rate;

import android.app.Activity;
import android.os.AsyncTask;

import com.tmall.wireless.common.datatype.rate.AttrValue;
import com.tmall.wireless.common.datatype.rate.AuctionRate;
import com.tmall.wireless.common.datatype.rate.DsrItem;
import com.tmall.wireless.common.datatype.rate.RateFeedback;
import com.tmall.wireless.common.network.rate.RateSubmitRequest;
import com.tmall.wireless.common.network.rate.RateSubmitResponse;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.widget.toast.ToastBuilder;

import java.util.ArrayList;

class SubmitRateTask extends AsyncTask<String, Void, Boolean> {

	final TMOrderRateModel model;

	SubmitRateTask(TMOrderRateModel model) {
		this.model = model;
	}

	/**
	 * Returns true only for a non-null successful response. The DSR and item lists are attached
	 * only when their holder lists are non-empty.
	 */
	protected Boolean submitRate(String... params) {
		RateSubmitRequest req = new RateSubmitRequest();

		// Unlike FetchOrderTask, this does no null or empty check, so the order and its order info
		// must already be loaded; a non-numeric id throws NumberFormatException.
		long mainOrderId = Long.valueOf(model.order.getOrderInfo().getBizOrderId());
		req.setMainOrderId(mainOrderId);

		int anony = model.annoyCheckBox.isChecked() ? 1 : 0;
		req.setAnony(anony);

		// dsr scores, an unrated bar counts as 5
		if (model.sellerRates != null && model.sellerRates.size() > 0) {
			ArrayList<AttrValue> dsrList = new ArrayList<>();
			for (int i = 0; i < model.sellerRates.size(); ++i) {
				OrderItemHolder h = (OrderItemHolder) model.sellerRates.get(i);

				DsrItem it = h.product;
				// The float rating is truncated, so 3.5 becomes 3. A bar the user never touched
				// reads 0.
				int value = (int) h.ratingBar.getRating();
				if (value == 0) {
					value = 5;
				}
				AttrValue item = new AttrValue(value, it.getKey());
				dsrList.add(item);
			}
			req.setDsrList(dsrList);
		}

		// per-item rates, an unrated bar counts as 5
		if (model.itemRates != null && model.itemRates.size() > 0) {
			ArrayList<RateFeedback> items = new ArrayList<>();
			for (int i = 0; i < model.itemRates.size(); ++i) {
				ServiceItemHolder h = (ServiceItemHolder) model.itemRates.get(i);

				int rate = (int) h.ratingBar.getRating();
				if (rate == 0) {
					rate = 5;
				}

				AuctionRate auctionRate = h.itemInfo;

				RateFeedback item = new RateFeedback();
				item.setBizOrderId(auctionRate.getBizOrderId());
				item.setMatch(rate);
				item.setTxt(h.itemId);
				item.setAuctionId(auctionRate.getAuctionId());
				items.add(item);
				// Each pass overwrites the rated uid, so the seller id of the last item in
				// itemRates is the one sent.
				req.setRatedUid(auctionRate.getSellerId());
			}
			req.setItems(items);
		}

		RateSubmitResponse rsp = (RateSubmitResponse) req.send();
		if (rsp != null) {
			if (rsp.isSuccess()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * On failure only the failure toast is shown and the activity stays open. On success,
	 * RESULT_OK is set before finish so the caller receives it.
	 */
	protected void onSubmitResult(Boolean result) {
		model.dismissProgress();
		if (result != null && result) {
			ToastBuilder
					.makeStatusWithDuration(model.activity,
							-4,
							R.string.commit_rate_info_success, 1).show();
			model.activity.setResult(Activity.RESULT_OK);
			model.activity.finish();
		} else {
			ToastBuilder
					.makeStatusWithDuration(model.activity,
							-3,
							R.string.commit_rate_info_failed, 1).show();
		}
		super.onPostExecute(result);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return submitRate(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onSubmitResult(result);
	}

	@Override
	protected void onPreExecute() {
		model.showProgress(R.string.commit_rate_info);
		super.onPreExecute();
	}

}
