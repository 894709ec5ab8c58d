/*
 * Abstract WebView that enables JavaScript, storage and geolocation, tags the user agent, installs
 * the dialog chrome client and navigation client, and registers PhoneGap plugin services. Every
 * constructor runs setup. Setup creates the callback server and plugin manager and calls the
 * subclass hook onPluginsReady, and only after that reads the allowed-host list. The overridden
 * loadUrl records lastUrl and raises loading, which CustomWebViewClient uses to decide how to
 * handle links. Pause, resume and destroy are forwarded to the plugin manager, and matching
 * PhoneGap events are fired into the page.
 */
package com.tmall.wireless.common.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.phonegap.CallbackServer;
import com.phonegap.api.PluginManager;
import com.phonegap.j;
import com.tmall.wireless.common.util.TextFormatter;
import com.tmall.wireless.common.core.EnvironmentHolder;

import java.net.URL;

public abstract class PhoneGapWebView extends WebView {
	private PluginManager pluginManager;

	private boolean pluginEnabled = false;

	private CallbackServer callbackServer;

	protected String[] allowedHosts;

	protected String containerWindowName;

	String lastUrl;

	boolean loading;

	protected WebEventListener eventListener;

	protected Context context;

	private FileListener fileListener;

	/**
	 * Link handling mode used by CustomWebViewClient: 0 opens new http(s)
	 * links in an external browser, 2 cancels every link navigation.
	 */
	int loadStyle = 0;
	
	/**
	 * new String gives a distinct lock object instead of the interned literal, which other code
	 * could also synchronize on.
	 */
	private String webViewLock = new String("WEBVIEW_LOCK");

	public PhoneGapWebView(final Context context) {
		super(context);
		setup(context, null);
	}

	public PhoneGapWebView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setup(context, attrs);
	}

	public PhoneGapWebView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		setup(context, attrs);
	}

	private void setup(final Context context, final AttributeSet attrs) {
		this.context = context;

		final WebSettings settings = getSettings();

		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		// 8388608 bytes is 8 MiB (8 × 1024 × 1024).
		settings.setAppCacheMaxSize(8388608);

		settings.setDatabaseEnabled(true);

		settings.setGeolocationEnabled(true);

		settings.setDomStorageEnabled(true);

		// The result is the default agent passed through TextFormatter.toText, followed by
		// ";T-UA=" and TextFormatter.buildCacheKey().
		settings.setUserAgentString(buildUserAgent(settings.getUserAgentString()));

		setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);

		setWebChromeClient(new DialogWebChromeClient(this, context));
		setWebViewClient(new CustomWebViewClient(this, context));

		initPlugins();

		// This runs after initPlugins, so allowedHosts is still null while onPluginsReady
		// executes.
		allowedHosts = EnvironmentHolder.get().getHostConfig().getList();
	}

	private String buildUserAgent(String currentUA) {
		return String.format("%s;T-UA=%s",
				TextFormatter.toText(currentUA), TextFormatter.buildCacheKey());
	}

	// accepts about:blank and URLs whose host is one of the allowed hosts or a subdomain of one
	boolean isAllowedUrl(String url) {
		try {
			if (url.equals("about:blank")) {
				return true;
			}
			// A malformed URL, or a null allowedHosts, throws here. The exception is printed and
			// the URL is refused.
			URL urlObj = new URL(url);
			String host = urlObj.getHost();
			for (String allowHost : allowedHosts) {
				if (hostMatches(host, allowHost)) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * With a leading dot, ".example.com" matches "m.example.com" and "example.com". Without one,
	 * "example.com" matches "example.com" and "a.example.com" but not "badexample.com".
	 */
	private static boolean hostMatches(String host, String allowHost) {
		if (allowHost.startsWith(".")) {
			return host.endsWith(allowHost)
					|| host.equals(allowHost.substring(1));
		}
		return host.equals(allowHost) || host.endsWith("." + allowHost);
	}

	private void initPlugins() {
		callbackServer = new CallbackServer();
		pluginManager = new PluginManager(this, context);
		// Both objects are exposed to page script only on API level 17 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			addJavascriptInterface(pluginManager, "PluginManager");
			addJavascriptInterface(callbackServer, "CallbackServer");
		}
		addPluginService("Geolocation", com.phonegap.e.class.getName());
		addPluginService("Device", com.phonegap.d.class.getName());
		addPluginService("Accelerometer", com.phonegap.a_2.class.getName());
		addPluginService("Compass", com.phonegap.b.class.getName());
		addPluginService("Crypto", com.phonegap.c.class.getName());
		addPluginService("Location", com.phonegap.e.class.getName());
		addPluginService("NetworkStatus", com.phonegap.i.class.getName());
		addPluginService("Notification", j.class.getName());
		// This is called from the constructor, so fields declared in the subclass have not been
		// initialized yet.
		onPluginsReady();
	}

	protected abstract void onPluginsReady();
	
	public void sendJavascript(final String js) {
		callbackServer.sendJavascript(js);
	}

	public void addPluginService(final String serviceName,
			final String className) {
		pluginManager.addService(serviceName, className);
	}

	protected abstract boolean handleUrl(final WebView view, final String url);

	protected abstract boolean handlePageStarted(WebView view, String url,
			Bitmap favicon);

	/**
	 * Fires the pause event and blanks the page before tearing down the plugins and the callback
	 * server.
	 */
	public void destroyWebView() {
		loadUrl("javascript:try{PhoneGap.onPause.fire();}catch(e){};");
		loadUrl("about:blank");
		pluginManager.onDestroy();
		if (callbackServer != null) {
			callbackServer.destroy();
		}
	}
	
	// wakes one thread waiting on the web view lock
	public void releaseLock(){
		try {
			synchronized (webViewLock) {
				webViewLock.notify();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isPluginEnabled() {
		return pluginEnabled;
	}

	public String getContainerWindowName() {
		return containerWindowName;
	}

	public FileListener getFileListener() {
		return fileListener;
	}

	public String getWebViewLock() {
		return webViewLock;
	}

	/**
	 * Every load, including javascript: calls, updates lastUrl and sets loading.
	 */
	@Override
	public void loadUrl(final String url) {
		lastUrl = url;
		loading = true;
		super.loadUrl(url);
	}

	@Override
	public void onPause() {
		// Plugins are paused before the page hears the pause event. On resume the order is
		// reversed, so native state is back before the page reacts.
		pluginManager.onPause();
		loadUrl("javascript:try{PhoneGap.onPause.fire();}catch(e){};");
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		pluginManager.onResume();
		loadUrl("javascript:try{PhoneGap.onResume.fire();}catch(e){};");
	}

	public void setContainerWindowName(final String containerWindowName) {
		this.containerWindowName = containerWindowName;
	}

	public void setEventListener(final WebEventListener listener) {
		eventListener = listener;
	}

	public void setFileListener(FileListener listener) {
		fileListener = listener;
	}

	public void setLoadStyle(final int style) {
		loadStyle = style;
	}

	public void setPluginEnable(boolean enable) {
		pluginEnabled = enable;
	}

	/**
	 * Passing false leaves the current settings unchanged.
	 */
	public void setUseWideViewPort(boolean use) {
		if (use) {
			WebSettings webSettings = getSettings();

			webSettings.setLoadWithOverviewMode(true);
			webSettings.setUseWideViewPort(true);
		}
	}

}
