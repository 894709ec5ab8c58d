/*
 * Cancel-button listener for confirm dialogs. Cancelling the pending JsResult makes the page's
 * blocked confirm() call return false.
 */
package com.tmall.wireless.common.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmCancelListener implements DialogInterface.OnClickListener {
	final DialogWebChromeClient chromeClient;
	final JsResult result;
	JsConfirmCancelListener(final DialogWebChromeClient client, final JsResult result) {
		this.chromeClient = client;
		this.result = result;
	}
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		result.cancel();
	}
}
