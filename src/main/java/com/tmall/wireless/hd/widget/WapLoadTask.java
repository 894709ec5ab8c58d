package com.tmall.wireless.hd.widget;

import android.os.AsyncTask;
import android.view.View;

import com.tmall.wireless.api.ItemGetRequest;
import com.tmall.wireless.api.ItemGetResponse;

/**
 * Fetches an item's description (HTML, taobao.item.get) and shows it in the wap view in place of
 * its mask. A failure leaves the mask, and a later load tries again.
 */
class WapLoadTask extends AsyncTask<String, Integer, String> {
	final TMDetailWapView owner;

	WapLoadTask(TMDetailWapView owner) {
		this.owner = owner;
	}

	/**
	 * params[0] is the item id; returns the description, or null.
	 */
	@Override
	protected String doInBackground(String... params) {
		ItemGetRequest request = new ItemGetRequest();
		request.setItemId(params[0]);
		ItemGetResponse response = (ItemGetResponse) request.send();
		if (response != null && response.isSuccess()) {
			return response.getTitle();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String html) {
		owner.loading = false;
		if (html != null) {
			owner.webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
			owner.webView.setVisibility(View.VISIBLE);
			owner.maskView.setVisibility(View.GONE);
			owner.loaded = true;
		}
	}
}
