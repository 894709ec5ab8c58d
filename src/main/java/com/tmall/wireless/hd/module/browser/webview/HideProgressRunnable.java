/*
 * Hides the model's progress dialog; fetchData posts it with runOnUiThread for code 9003.
 */
package com.tmall.wireless.hd.module.browser.webview;

class HideProgressRunnable implements Runnable {

	final TMCommonWebViewModel model;

	HideProgressRunnable(TMCommonWebViewModel model) {
		this.model = model;
	}

	@Override
	public void run() {
		model.progressDialog.hide();
	}
}
