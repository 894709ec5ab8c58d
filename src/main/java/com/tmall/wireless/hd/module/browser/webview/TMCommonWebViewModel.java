/*
 * Drives the common web page. initView reads the screen's options, configures TMWebView, loads an
 * HTML string or a URL, and registers itself as the view's event listener and page model. URL and
 * script events come back through fetchData, which reports whether the event was intercepted and
 * either posts a 2001 to 2006 message to the activity or toggles the shared progress dialog on the
 * UI thread. signUrl and buildSignedQuery rebuild a query with device, session and signature
 * parameters. The lifecycle hooks resume, pause and release the view, and each resume reports
 * statistics.
 */
package com.tmall.wireless.hd.module.browser.webview;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.taobao.util.PhoneInfo;
import android.taobao.util.TaoLog;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.taobao.securityjni.SecretUtil;
import com.taobao.securityjni.tools.DataContext;
import com.taobao.statistic.TBS;
import com.tmall.wireless.common.core.ITMConfigurationManager;
import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.common.core.LoginService;
import com.tmall.wireless.common.datatype.DataFlag;
import com.tmall.wireless.common.ui.WebEventListener;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.datatype.TMStaRecord;
import com.tmall.wireless.hd.framework.BaseActivity;
import com.tmall.wireless.hd.framework.TMModel;
import com.tmall.wireless.hd.utils.TrackingUtil;
import com.tmall.wireless.hd.utils.StringUtil;
import com.tmall.wireless.hd.utils.PromoPeriodUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TMCommonWebViewModel extends TMModel implements WebEventListener {

	protected TMWebView webView;
	/**
	 * Package-private so the show and hide runnables can reach it; it is created only at the end
	 * of initView.
	 */
	ProgressDialog progressDialog;

	boolean destroyed = false;

	private boolean checkSign = false;
	private final String sign_key = "secSign";

	public TMCommonWebViewModel(BaseActivity view) {
		super(view);
	}

	/**
	 * Adds a timestamp, the app key, device ids, the app version and, when logged in, the session
	 * id to params, changing the caller's map. It signs a key-sorted copy, then joins the entries
	 * as key=value pairs separated by ampersands. The pairs follow HashMap iteration, not the
	 * sorted order used for signing.
	 */
	private static String buildSignedQuery(Context context,
			HashMap<String, String> params) {

		StringBuilder builder = new StringBuilder();
		ITMConfigurationManager configMgr = EnvironmentHolder.get()
				.getConfigurationManager();

		if (params == null) {
			params = new HashMap<String, String>();
		}
		params.put("t", "" + new Date().getTime());
		params.put("appKey", configMgr.getAppKey());
		params.put("imei", PhoneInfo.getImei(context));
		params.put("imsi", PhoneInfo.getImsi(context));
		params.put("v", StringUtil.getAppVersion());

		LoginService lgService = EnvironmentHolder.get().getLoginService();
		if (lgService.isLoggedIn()) {
			params.put("sid", lgService.getSession().getSid());
		}

		// A signing failure is only logged, and the query is then built without a sign parameter.
		String sign = "";
		try {
			TreeMap<String, String> sortedParams = new TreeMap<String, String>(
					params);
			SecretUtil secretUtil = new SecretUtil((ContextWrapper) context);
			DataContext dataContext = new DataContext();
			dataContext.extData = configMgr.getAppKey().getBytes();
			sign = secretUtil.getTopSign(sortedParams, dataContext);
		} catch (Exception e) {
			TaoLog.Logd("TMALLHD", "Sign error: " + e.toString());
		}
		if (!TextUtils.isEmpty(sign)) {
			params.put("sign", sign);
		}

		// The data value is URL-encoded after signing, then passes through StringUtil.encodeValue
		// like every other value below.
		String data_key = "data";
		String data = params.get(data_key);
		if (data != null) {
			String encoded = URLEncoder.encode(data);
			params.put(data_key, encoded);
		}

		// every value is encoded before it goes into the query
		Iterator<String> it = params.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			builder.append(String.format("%s=%s", key,
					StringUtil.encodeValue(params.get(key))));
			if (it.hasNext()) {
				builder.append("&");
			}
		}

		return builder.toString().trim();
	}

	private void loadSignedUrl(String url) {
		new PageFetchTask(this).execute(url);
	}

	/**
	 * Returns url unchanged when it cannot be parsed or has no query. Otherwise api stays its own
	 * parameter, while other named pairs go into one JSON object sent as data. Pieces that don't
	 * split into exactly two parts, such as b, a= or a=b=c, are dropped, so ?api=x&a=1&b yields
	 * api=x and data={"a":"1"}. The URL is rebuilt from protocol, authority and path, dropping any
	 * fragment.
	 */
	String signUrl(String url) {
		URL uri = null;
		try {
			uri = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return url;
		}
		String query = uri.getQuery();
		HashMap<String, String> params = new HashMap<String, String>();

		JSONObject data = new JSONObject();
		if (TextUtils.isEmpty(url)) {
			url = "";
		} else if (query != null && query.length() > 0) {
			String[] queryArray = query.split("&");
			if (queryArray != null) {
				for (String param : queryArray) {
					if (param == null) {
						continue;
					}
					String[] nameValue = param.split("=");
					if (nameValue != null && nameValue.length == 2) {
						// "api" stays a plain parameter, the rest goes into data
						if ("api"
								.equalsIgnoreCase(nameValue[0])) {
							params.put(nameValue[0], nameValue[1]);
						} else {
							if (TextUtils.isEmpty(nameValue[0])) {
								continue;
							}
							try {
								data.put(nameValue[0], nameValue[1]);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}
				if (data.length() > 0) {
					params.put("data", data.toString());
				}
				url = uri.getProtocol() + "://" + uri.getAuthority()
						+ uri.getPath() + "?"
						+ buildSignedQuery(activity, params);
			}
		}
		return url;
	}

	/**
	 * Commits event 23500 only when the statistics data has a sourceType and converts to
	 * arguments. It commits a kpv record only when a list type is set, after rewriting two
	 * specific list-type values to replacement labels.
	 */
	private void reportStats() {
		HashMap<String, Object> data = getStaData(false);
		if (data.containsKey("sourceType")) {
			String[] staParams = StringUtil.toStaArgs(data);
			if (staParams != null) {
				TBS.Ext
						.commitEvent(23500, 0, 0, 0, staParams);
			}
		}

		TMStaRecord record = getStaRecordValue();
		if (record.hasListType()) {
			if (record.getListType().equals("推送")) {
				record.setListType("推送_活动");
			} else if (record.getListType().equals("闪屏")) {
				record.setListType("闪屏活动");
			}
			record.setAction("kpv");
			record.setObjectType("list_id");
			TrackingUtil.commitRecord(record);
		}
	}

	/**
	 * The returned flag becomes TMWebView.handleUrl's answer on whether the URL was taken over.
	 * Codes 9001, 9005 and 9006 need a non-null id and post 2001, 2002 and 2003. 9007 and 9009 act
	 * only when getPromoPeriod returns 2 or 1. 9008 and 9010 post their message but report not
	 * intercepted.
	 */
	@Override
	public DataFlag fetchData(int type, Object data) {
		boolean isIntercepted = false;
		switch (type) {
		case 9001: // item url
			if (data != null) {
				isIntercepted = true;
				postMessage(2001, data);
			}
			break;
		case 9004: // title
			if (data != null) {
				isIntercepted = true;
			}
			break;
		// Dialog calls go through runOnUiThread, so they run on the UI thread whichever thread
		// raised the event.
		case 9002: // show progress
			isIntercepted = true;
			activity.runOnUiThread(new ShowProgressRunnable(this));
			break;
		case 9003: // hide progress
			isIntercepted = true;
			activity.runOnUiThread(new HideProgressRunnable(this));
			break;
		case 9005: // shop url
			if (data != null) {
				isIntercepted = true;
				postMessage(2002, data);
			}
			break;
		case 9006: // seller url
			if (data != null) {
				isIntercepted = true;
				postMessage(2003, data);
			}
			break;
		case 9007: // home url
			if (PromoPeriodUtil.getPromoPeriod() == 2) {
				isIntercepted = true;
				postMessage(2004, data);
			}
			break;
		case 9008: // finish without intercepting
			postMessage(2005, data);
			break;
		case 9009: // back to home
			if (PromoPeriodUtil.getPromoPeriod() == 1) {
				isIntercepted = true;
				postMessage(2005, data);
			}
			break;
		case 9010: // login page, not intercepted
			postMessage(2006, data);
			break;
		default:
			break;
		}
		return new DataFlag(isIntercepted);
	}

	/**
	 * clearCache(false) keeps disk cache files. Once webView is null, the null-checked lifecycle
	 * methods below skip the view.
	 */
	@Override
	public void dispose() {
		if (webView != null) {
			webView.clearCache(false);
		}

		webView = null;
		destroyed = true;
	}

	/**
	 * Runs on each resume, so page statistics are reported every time the screen comes back.
	 */
	@Override
	protected void resumeDownloads() {
		if (webView != null) {
			webView.onResume();
		}
		super.resumeDownloads();
		reportStats();
	}

	@Override
	protected void pauseDownloads() {
		if (webView != null) {
			webView.onPause();
		}
		super.pauseDownloads();
	}

	@Override
	protected void release() {
		if (webView != null) {
			webView.destroyWebView();
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.release();
	}

	/**
	 * Must run after the content view is set, since it finds the web view by id. load_type must be
	 * present because it is unboxed to an int. Type 0 loads data_str with a null base URL, in
	 * UTF-8 when no charset is given; type 1 loads url; other types load nothing.
	 */
	public void initView() {
		webView = (TMWebView) activity.findViewById(R.id.common_webview);
		WebSettings setting = webView.getSettings();
		setting.setSupportZoom(true);
		setting.setBuiltInZoomControls(true);
		webView.setEventListener(this);
		String title = (String) get("actionbar_title");
		Integer loading_type = (Integer) get("load_style");
		if (loading_type != null) {
			webView.setLoadStyle(loading_type);
		}
		Boolean use_wideview = (Boolean) get("use_wideview");
		if (use_wideview != null) {
			if (use_wideview) {
				webView.setUseWideViewPort(true);
			} else {
				webView.setUseWideViewPort(false);
			}
		}

		// check_sign defaults to false; when it is true, a type 1 URL goes through loadSignedUrl
		// instead of loadUrl.
		checkSign = (Boolean) getValue("check_sign", false);

		int type = (Integer) get("load_type");
		Integer initialScale = (Integer) get("initial_scale");
		if (initialScale != null) {
			webView.setInitialScale(initialScale);
		}
		webView.setPageModel(this);
		switch (type) {
		case 0:
			String data_str = (String) get("data_str");
			String data_encoding = (String) get("data_charset");
			if (data_str != null) {
				webView.loadDataWithBaseURL(null, data_str, "text/html",
						data_encoding == null ? "UTF-8" : data_encoding, null);
			}
			break;
		case 1:
			String url = (String) get("url");
			String ua = (String) get("User-Agent");
			if (url != null) {
				if (ua != null) {
					// Any non-blank User-Agent option switches the settings to a fixed agent
					// string; the option's own text is not applied.
					if (!"".equals(ua.trim())) {
						webView.getSettings().setUserAgentString(
								"tmall_android");
					}
				}
				if (checkSign) {
					loadSignedUrl(url);
				} else {
					webView.loadUrl(url);
				}
			}
			break;
		}
		progressDialog = new ProgressDialog(activity);
	}

	public void reload() {
		if (webView != null) {
			webView.releaseLock();
		}
	}

	/**
	 * Returns false when there is no history, so the activity falls back to default Back handling.
	 * It needs the web view set by initView.
	 */
	public boolean goBackIfPossible() {
		boolean ret = true;
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			ret = false;
		}
		return ret;
	}
}
