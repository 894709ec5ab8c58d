/*
 * Handles page lifecycle and link navigation for a PhoneGapWebView. When a page starts in the
 * product environment, it checks the URL against the view's allowed hosts and loads about:blank if
 * the URL is refused; it then hands off to the view's handlePageStarted hook. When a page
 * finishes, it clears the view's loading flag and fires the native-ready event into the page.
 * Clicked links are routed by scheme to an external browser, the dialer, SMS, mail, or the view's
 * own handleUrl. The view's package-private lastUrl, loading and loadStyle fields are shared state
 * between the two classes.
 */
package com.tmall.wireless.common.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.taobao.util.TaoLog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tmall.wireless.common.core.ITMConfigurationManager.AppEnvironment;
import com.tmall.wireless.common.core.EnvironmentHolder;

/**
 * WebViewClient installed by PhoneGapWebView.
 */
public class CustomWebViewClient extends WebViewClient {

	final PhoneGapWebView webView;

	Context context;

	public CustomWebViewClient(final PhoneGapWebView view, Context context) {
		super();
		webView = view;
		this.context = context;
	}

	@Override
	public void onPageFinished(final WebView view, final String url) {
		super.onPageFinished(view, url);

		webView.loading = false;
		
		TaoLog.Logd("WEBSHOP", "finish page: "+url);

		// If the page has no PhoneGap object yet, the catch sets a global _nativeReady flag, which
		// the page can check later.
		webView.loadUrl("javascript:try{ PhoneGap.onNativeReady.fire();}catch(e){_nativeReady = true;}");
	}

	@Override
	public void onPageStarted(final WebView view, final String url,
			final Bitmap favicon) {
		TaoLog.Logd("WEBSHOP", "start page: "+url);
		// The host check runs only in the PRODUCT environment, so other environments can load any
		// host.
		if(EnvironmentHolder.get().getConfigurationManager().getAppEnvironment() == AppEnvironment.PRODUCT){
			if (!webView.isAllowedUrl(url)) {
				TaoLog.Logd("WEBSHOP", "Illegal url start: "+url);
				// about:blank passes isAllowedUrl, so this replacement load is not refused again.
				view.loadUrl("about:blank");
			}
		}
		// The subclass hook runs for every started page, including one that was just refused
		// above.
		if (webView.handlePageStarted(view, url, favicon)) {

		}
	}

	/**
	 * A true result tells WebView to drop its own load. The method returns false only when a URL
	 * reaches the last branch and handleUrl declines it.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, String url) {

		// load style 2 cancels every link navigation
		if (webView.loadStyle == 2) {
			return true;
		}

		boolean isLoadFinished = true;
		// For example, a click on a new https link opens externally only if it differs from
		// lastUrl, no load is in progress and loadStyle is 0. Otherwise it matches none of the
		// scheme checks and ends up in handleUrl.
		if ((url.startsWith("http://") || url.startsWith("https://"))
				&& !url.equals(webView.lastUrl) && !webView.loading
				&& webView.loadStyle == 0) {
			final Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(url));
			webView.context.startActivity(intent);
		} else if (url.startsWith(WebView.SCHEME_TEL)) {
			try {
				Intent dialerIntent = new Intent(Intent.ACTION_DIAL,
						Uri.parse(url));
				webView.context.startActivity(dialerIntent);
			} catch (ActivityNotFoundException e) {
				TaoLog.Logd("WEBSHOP", "Error dialing " + url + ": " + e.toString());
			}
		} else if (url.startsWith("sms://")) {
			try {
				Uri uri = Uri.parse(url);
				Intent smsIntent = new Intent(Intent.ACTION_VIEW, uri);
				webView.context.startActivity(smsIntent);
			} catch (ActivityNotFoundException e) {
				TaoLog.Logd("WEBSHOP", "Error sending sms " + url + ":" + e.toString());
			}
		} else if (url.startsWith("geo:0,0?q=")) {
			// geo links are consumed without further action
		} else if (url.startsWith("mailto:")) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				webView.context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				TaoLog.Logd("WEBSHOP", "Error sending email " + url + ": " + e.toString());
			}
		} else {
			// Unhandled URLs are loaded in place. isLoadFinished is set to false so the method
			// returns false.
			if (!webView.handleUrl(view, url)) {
				isLoadFinished = false;
				view.loadUrl(url);
			}
		}
		return isLoadFinished;
	}

}
