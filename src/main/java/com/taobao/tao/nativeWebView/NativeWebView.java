/*
 * A WebView that downloads page HTML itself rather than letting the WebView load the URL.
 * loadNative can add a sid, clears cookies, increments a token, records the url and hands an
 * HtmlDLThread to a one-thread pool. The thread posts HTML_FINSH back to handleMessage, which
 * ignores stale tokens and destroyed views, sends 301/302 redirects to the client, and otherwise
 * localizes resources, appends a page-finished script and loads the text with the url as base.
 * setWebViewClient must be called before loading. Construction also registers the JavaScript
 * interfaces listed in jsList.dat.
 */
package com.taobao.tao.nativeWebView;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.taobao.threadpool2.ThreadPage;
import android.taobao.util.PhoneInfo;
import android.taobao.util.TaoLog;
import android.util.AttributeSet;
import android.webkit.CacheManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.List;

/**
 * 可以接管html加载的WebView 可以先html文档内统一添加额外的代码，
 * 并完成js接口跟class映射，即添加接口调用
 * 接管页面跳转和返回操作
 */
public class NativeWebView extends WebView implements Handler.Callback {
	/**
	 * Uses this view as its callback and runs on the looper of the thread that constructs the
	 * view. HtmlDLThread posts its result through it.
	 */
	Handler handler;
	final static public int URL_HITTED = 1014;
	final static public int WW_URL_HITTED = 71;
	final static public int ORDER_URL_HITTED = 72;
	final static public int SHARE_URL_HITTED = 73;
	final static public int TOSHOP_URL_HITTED = 75;
	final static public int TOP_ITEM_URL_HITTED = 77;
	final static public int TOP_SHOP_URL_HITTED = 78;
	final static public int LOGIN_URL_HITTED = 76;
	final static public int HTML_FINSH = 74;
	final static public int LOAD_BEGIN = 1011;
	final static public int LOAD_FINSH = 1012;
	final static public int LOAD_ERROR = 1013;
	final static public int PAGE_FINSH = 1015;
	Context context;
	/**
	 * Cleared by destroy. Both the download loop and handleMessage check it.
	 */
	boolean alive = true;

	// 异步处理需要用到的一些变量
	private int token = 0;
	/**
	 * Loads write it under the view's lock, and HtmlDLThread reads it under that lock. It is also
	 * the base URL passed to loadDataWithBaseURL.
	 */
	String url;
	/**
	 * Only the three-argument constructor and each load fill this in. The download thread sends it
	 * with the request.
	 */
	String userAgent = "";

	private ResourceNativer resNativer;

	private WebViewClient client;

	final static public String HTML = "html";

	public NativeWebView(Context context) {
		super(context);
		this.context = context;
		resNativer = new ResourceNativer();
		getSettings().setAllowFileAccess(true);
		addJsInterface();
		// 以下是异步过程需要用到的变量
		handler = new Handler(this);
		CookieSyncManager.createInstance(context);
	}

	public NativeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		resNativer = new ResourceNativer();
		this.context = context;
		getSettings().setAllowFileAccess(true);
		addJsInterface();
		// 以下是异步过程需要用到的变量
		handler = new Handler(this);
		CookieSyncManager.createInstance(context);
	}

	public NativeWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		resNativer = new ResourceNativer();
		this.context = context;
		getSettings().setAllowFileAccess(true);
		addJsInterface();
		// 以下是异步过程需要用到的变量
		handler = new Handler(this);
		CookieSyncManager.createInstance(context);
		userAgent=getSettings().getUserAgentString();
	}

	/**
	 * Goes back past every history entry that matches the current page apart from its query
	 * string, so repeated visits to one page count as a single step. E.g. history A, B?x=1, B?x=2
	 * with B?x=2 current: i ends at 2 and the offset is 0-2 = -2, which lands on A. Returns false
	 * with fewer than two entries or when no different page remains.
	 */
	public boolean backNative() {
		WebBackForwardList list = copyBackForwardList();
		int count = list.getSize();
		if (count != 0 && count != 1) {
			String url = getUrl();
			int i;
			for (i = 0; i < count; i++) {
				if (list.getItemAtIndex(count - i - 1).getUrl().equals(url)) {
					break;
				}
			}
			int offset = i;
			i++;
			int index = url.indexOf("?");
			if (index != -1) {
				url = url.substring(0, index);
			}
			while (i < count) {
				String url2 = list.getItemAtIndex(count - i - 1).getUrl();
				int index2 = url2.indexOf("?");
				CacheManager.getCacheFile(url2, null);
				if (index2 != -1) {
					url2 = url2.substring(0, index2);
				}
				if (url2.equals(url)) {
					url = url2;
				} else {
					break;
				}
				i++;
			}
			if (i == count) {
				// 页面到头了
				return false;
			}
			offset = offset - i;
			goBackOrForward(offset);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Each entry is created by reflection through a Context constructor and exposed under its
	 * second field's name, on API 17 and above only. An entry that fails is logged and skipped.
	 */
	private void addJsInterface() {
		getSettings().setJavaScriptEnabled(true);
		JSManager jSManager = new JSManager(context);
		List<String[]> jsList = jSManager.getJS2NativeMap();
		int size = jsList.size();
		Object obj = null;
		String[] ss = null;
		for (int i = 0; i < size; i++) {
			ss = jsList.get(i);
			try {
				obj = Class.forName(ss[0]).getConstructor(Context.class)
						.newInstance(context);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					addJavascriptInterface(obj, ss[1]);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void destroy() {
		alive = false;
		super.destroy();
	}

	/**
	 * Returns true only after handing a redirect to the client.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// 处理异步下载完成的消息
		if (msg.what == HTML_FINSH) {
			if (alive) {
				if (msg.arg1 == token) {
					HashMap<String, String> vars = (HashMap<String, String>) msg.obj;
					// 获取html错误码
					int code = -1;
					if (vars.containsKey("response-code")) {
						code = Integer.parseInt(vars.get("response-code"));
					}
					TaoLog.Loge("html_code", new StringBuilder().append(code)
							.toString());
					// A redirect with a location goes to the client's shouldOverrideUrlLoading
					// instead of being loaded. Without a location, it falls through to the body
					// handling below.
					if (code == 302 || code == 301) {
						// 页面重定向
						if (vars.containsKey("location")) {
							TaoLog.Loge("302 or 301", (String) vars
									.get("location"));
							String urlTmp = vars.get("location");
							client.shouldOverrideUrlLoading(this, urlTmp);
							return true;
						}
					}
					String html = (String) vars.get(HTML);
					// A code of -1 means no response-code arrived, and that case is reported to
					// the client as error 400, the same as missing HTML.
					if (html != null && code != -1) {
						// src重定向处理
						if (resNativer != null) {
							html = resNativer.localize(html, context);
						}
						html = addDomReady(html);// 加主动通知事件
						// The url serves as both the base and the history URL, so relative links
						// and back navigation resolve against it.
						this.loadDataWithBaseURL(url, html, "text/html",
								"utf-8", url);
						return false;
					} else {
						client.onReceivedError(this,
								400, "HTML\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd", url);
						return false;
					}
				} else {
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * 异步加载url的html，必要时给url补上sid
	 */
	public void loadNative(String url, boolean is_sid) {
		// When is_sid is set and the url has no sid value, a sid of "t" plus the device IMEI is
		// written in.
		if (is_sid) {
			String sid = getUrlSid(url);
			if (sid == null || (sid != null && sid.equals(""))) {
				sid = createSid();
				url = changeSid(url, sid);
			}
		}
		CookieManager.getInstance().removeAllCookie();
		TaoLog.Loge("WEB_URL", "WEB_URL" + url);
		// The token is increased before the download starts, so any earlier download's result is
		// discarded when it arrives.
		token++;
		synchronized (this) {
			this.url = url;
		}

		// Calls the client directly, so it must already be set.
		client.onPageStarted(this, url, null);

		userAgent = getSettings().getUserAgentString();
		// A one-thread ThreadPage runs the download and is set to destroy itself afterwards.
		ThreadPage page = new ThreadPage(1);
		HtmlDLThread dlThread = new HtmlDLThread(this, token);
		page.execute(dlThread, 1);
		page.setAutoDestory(true);
	}

	/**
	 * In the code here, this method repeats every step of loadNative.
	 */
	public void loadNativeNogzip(String url, boolean is_sid) {
		if (is_sid) {
			String sid = getUrlSid(url);
			if (sid == null || (sid != null && sid.equals(""))) {
				sid = createSid();
				url = changeSid(url, sid);
			}
		}
		CookieManager.getInstance().removeAllCookie();
		TaoLog.Loge("WEB_URL", "WEB_URL" + url);
		token++;
		synchronized (this) {
			this.url = url;
		}

		client.onPageStarted(this, url, null);

		userAgent = getSettings().getUserAgentString();
		ThreadPage page = new ThreadPage(1);
		HtmlDLThread dlThread = new HtmlDLThread(this, token);
		page.execute(dlThread, 1);
		page.setAutoDestory(true);
	}

	/**
	 * Returns the text after the first "sid=" up to the next '&', or "" when there is none; e.g.
	 * "a?sid=xy&b=1" gives "xy".
	 */
	private String getUrlSid(String url) {
		String sidKey = "sid=";
		String result = "";
		if (url == null) {
			result = "";
		} else {
			int index = url.indexOf(sidKey);
			if (index != -1) {
				String sidStr = url.substring(index);
				int end = sidStr.indexOf("&");
				if (end != -1) {
					sidStr = sidStr.substring(sidKey.length(), end);
				} else {
					sidStr = sidStr.substring(sidKey.length());
				}
				result = sidStr;
			} else {
				result = "";
			}
		}

		return result;
	}

	/**
	 * Replaces the value at every "sid=" occurrence, or appends the sid with '?' or '&' when there
	 * is none. E.g. ("a?sid=1&b=2", "t9") gives "a?sid=t9&b=2", and ("a", "t9") gives "a?sid=t9".
	 */
	private String changeSid(String url, String newSid) {
		String sidKey = "sid=";
		String result = "";
		if (url == null) {
			result = "";
		} else {
			int index = url.indexOf(sidKey);
			if (index != -1) {
				result = url;
				// while,主要是要考虑sid带入url中的特殊情况，那么sid就可能有多个，虽然很不合理
				while (index != -1) {
					// 先用原来的url把开头取出来
					String begin = result.substring(0, index);// 以前的头
					String end = result.substring(index);
					int endindex = end.indexOf("&");
					if (endindex != -1) {
						result = begin + sidKey + newSid + end.substring(endindex);
					} else {
						result = begin + sidKey + newSid;
					}
					// The search restarts just past the key that was replaced, so each occurrence
					// is handled once and the loop ends.
					index = result.indexOf(sidKey, index + sidKey.length());
				}
			} else {
				if (url.indexOf("?") != -1)
					result = url + "&" + sidKey + newSid;
				else
					result = url + "?" + sidKey + newSid;
			}
		}
		return result;
	}

	private String createSid() {
		String result = null;
		result = "t" + PhoneInfo.getImei(context);
		return result;
	}

	/**
	 * Inserts the htmlFinsh script before the first </body>, at most once. HTML without </body>,
	 * or that already contains the script, is returned unchanged.
	 */
	private String addDomReady(String html) {
		String domReadyEvent = "<script>window.GoBackAction.htmlFinsh();</script>\n";
		int index = html.indexOf(domReadyEvent);
		if (index != -1)
			return html;
		index = html.indexOf("</body>");
		if (index != -1)
			return new StringBuffer().append(html.substring(0, index)).append(
					domReadyEvent).append(html.substring(index)).toString();
		else
			return html;
	}

	public void setNativer(ResourceNativer nativer) {
		resNativer = nativer;
	}

	/**
	 * Keeps a reference because loads and handleMessage call the client directly.
	 */
	@Override
	public void setWebViewClient(WebViewClient c) {
		client = c;
		super.setWebViewClient(c);
	}

	public boolean isAlive() {
		return alive;
	}

	public String getCurrentUrl() {
		return url;
	}

	/**
	 * Repeats the native download of the stored url and leaves its sid as it is.
	 */
	@Override
	public void reload() {
		loadNative(url, false);
	}

}
