package com.taobao.tao.nativeWebView;

import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The client of a NativeWebView: urls the filter does not take are loaded through the web view's
 * own download (loadNative); the page's start, end and failure go to the filter's owner as
 * LOAD_BEGIN, PAGE_FINSH and LOAD_ERROR.
 */
public class SmpWebViewClient extends WebViewClient {
	private final UrlFilter filter;
	private final NativeWebView webView;

	public SmpWebViewClient(UrlFilter filter, NativeWebView webView) {
		this.filter = filter;
		this.webView = webView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (filter == null || !filter.filtrate(url)) {
			webView.loadNative(url, false);
		}
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		notifyParent(NativeWebView.LOAD_BEGIN);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		notifyParent(NativeWebView.PAGE_FINSH);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		notifyParent(NativeWebView.LOAD_ERROR);
	}

	private void notifyParent(int what) {
		if (filter != null) {
			Message message = Message.obtain();
			message.what = what;
			filter.notifyParent(message);
		}
	}
}
