/*
 * OK-button listener for alert dialogs. Confirming the pending JsResult lets the page's blocked
 * alert() call return.
 */
package com.tmall.wireless.common.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertOkListener implements DialogInterface.OnClickListener {
	
	final DialogWebChromeClient chromeClient;
	
	final JsResult result;
	
	JsAlertOkListener(final DialogWebChromeClient client, final JsResult result) {
		chromeClient = client;
		this.result = result;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		result.confirm();
	}
}
