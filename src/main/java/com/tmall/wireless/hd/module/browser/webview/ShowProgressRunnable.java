/*
 * Shows the model's progress dialog; fetchData posts it with runOnUiThread for code 9002.
 */
package com.tmall.wireless.hd.module.browser.webview;

class ShowProgressRunnable implements Runnable {

	final TMCommonWebViewModel model;

	ShowProgressRunnable(TMCommonWebViewModel model) {
		this.model = model;
	}

	@Override
	public void run() {
		model.progressDialog.show();
	}
}
