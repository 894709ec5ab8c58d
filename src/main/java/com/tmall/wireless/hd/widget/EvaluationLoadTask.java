/*
 * onPreExecute marks the owner pending, and doInBackground asks for page lastLoadId + 1 with
 * PAGE_SIZE reviews. onPostExecute clears pending, then either reports the error or hands the
 * rates to the adapter and moves lastLoadId forward.
 */
package com.tmall.wireless.hd.widget;

import android.os.AsyncTask;

import com.tmall.wireless.net.data.RateListRequest;
import com.tmall.wireless.net.data.RateListResponse;

/**
 * Loads the next page of an item's reviews (rate.getRates) into the evaluation view: the page
 * after lastLoadId, then a "more" footer while pages remain.
 */
class EvaluationLoadTask extends AsyncTask<Void, Integer, RateListResponse> {
	private static final int PAGE_SIZE = 10;

	final TMDetailEvalutionView owner;

	EvaluationLoadTask(TMDetailEvalutionView owner) {
		this.owner = owner;
	}

	@Override
	protected void onPreExecute() {
		owner.pending = true;
	}

	@Override
	protected RateListResponse doInBackground(Void... params) {
		RateListRequest request = new RateListRequest();
		request.setItemId(owner.itemId);
		request.setSellerId(owner.sellerId);
		// lastLoadId is the last page loaded; for example, 2 requests page 3.
		request.setPageNum(owner.lastLoadId + 1);
		request.setPageSize(PAGE_SIZE);
		return (RateListResponse) request.send();
	}

	@Override
	protected void onPostExecute(RateListResponse response) {
		// Pending is cleared before the error check, so a failed load does not block the next one.
		owner.pending = false;
		if (response == null || !response.isSuccess()) {
			owner.onLoadError();
			return;
		}
		if (response.getRates() != null) {
			owner.adapter.setItems(response.getRates());
			owner.adapter.notifyDataSetChanged();
		}
		// The server's page number, not the requested one, becomes lastLoadId. For example,
		// currPage 3 of lastPage 5 shows the footer, while 5 of 5 completes the load.
		owner.lastLoadId = response.getCurrPage();
		if (response.getCurrPage() < response.getLastPage()) {
			owner.showLoadMoreFooter();
		} else {
			owner.onLoadComplete();
		}
	}
}
