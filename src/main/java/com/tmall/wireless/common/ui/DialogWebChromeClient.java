/*
 * Replaces the page's JavaScript alert and confirm boxes with native AlertDialogs built on the
 * stored context. It passes the pending JsResult to small click listeners that confirm or cancel
 * it.
 */
package com.tmall.wireless.common.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebChromeClient that shows JavaScript alerts and confirms as native dialogs.
 */
public class DialogWebChromeClient extends WebChromeClient {

	final PhoneGapWebView webView;

	private Context context;

	public DialogWebChromeClient(final PhoneGapWebView view, Context context) {
		super();
		this.webView = view;
		this.context = context;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this.context);
		alertBuilder.setMessage(message);
		// A dialog that cannot be cancelled closes only through its buttons, and each button
		// settles the JsResult, so the page's script is always released.
		alertBuilder.setCancelable(false);
		alertBuilder.setPositiveButton(android.R.string.ok,
				new JsAlertOkListener(this, result));
		alertBuilder.create();
		alertBuilder.show();
		// Returning true tells WebView that this client shows the dialog and that the script waits
		// for the result.
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			JsResult result) {
		AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(
				this.context);
		confirmBuilder.setMessage(message);
		confirmBuilder.setCancelable(false);
		confirmBuilder.setPositiveButton(android.R.string.ok,
				new JsConfirmOkListener(this, result));

		// Cancel makes the page's confirm() call return false.
		confirmBuilder.setNegativeButton(android.R.string.cancel,
				new JsConfirmCancelListener(this, result));
		confirmBuilder.create();
		confirmBuilder.show();
		return true;
	}
}
