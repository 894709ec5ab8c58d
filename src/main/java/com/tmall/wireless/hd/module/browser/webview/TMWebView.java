/*
 * Web view that routes page navigation into the app. handleUrl tests each URL in a fixed order:
 * recognized home, item, shop and seller addresses go to the event listener's fetchData, which
 * decides whether to take them over. Download, external-scheme and custom-scheme URLs are opened
 * with intents or TriggerRouter. handlePageStarted hands download pages to an external viewer.
 * onPluginsReady binds script service names to plugin classes.
 */
package com.tmall.wireless.hd.module.browser.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.taobao.util.TaoLog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.tmall.wireless.common.datatype.TMTrigger;
import com.tmall.wireless.common.ui.PhoneGapWebView;
import com.tmall.wireless.common.ui.WebEventListener;
import com.tmall.wireless.hd.framework.TMModel;
import com.tmall.wireless.hd.module.browser.jsbridge.BannerDetailPlugin;
import com.tmall.wireless.hd.module.browser.jsbridge.ControlClickPlugin;
import com.tmall.wireless.hd.module.browser.jsbridge.EventPlugin;
import com.tmall.wireless.hd.module.browser.jsbridge.ItemSearchPlugin;
import com.tmall.wireless.hd.module.browser.jsbridge.LotteryPlugin;
import com.tmall.wireless.hd.module.browser.jsbridge.NavigationPlugin;
import com.tmall.wireless.hd.module.browser.jsbridge.ProgressPlugin;
import com.tmall.wireless.hd.module.browser.jsbridge.SharePlugin;
import com.tmall.wireless.hd.module.browser.jsbridge.StatisticsPlugin;
import com.tmall.wireless.hd.module.browser.jsbridge.TracePlugin;
import com.tmall.wireless.hd.module.browser.jsbridge.TriggerPlugin;
import com.tmall.wireless.hd.module.browser.jsbridge.UserPlugin;
import com.tmall.wireless.hd.utils.TriggerRouter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class TMWebView extends PhoneGapWebView {

	/**
	 * Each pattern is compiled by its extract method on first need and reused afterwards; it stays
	 * null until then.
	 */
	private Pattern itemIdPattern;
	private Pattern shopIdPattern;
	private Pattern sellerIdPattern;
	private Pattern detailIdPattern;
	private TMModel pageModel;

	public TMWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TMWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TMWebView(Context context) {
		super(context);
	}

	/**
	 * Returns group 1 of the first match anywhere in url, or null. Group 1 may be empty because
	 * the patterns use \d*, and callers still treat that as found.
	 */
	private String matchFirstGroup(Pattern pattern, String url) {
		String ret = null;
		Matcher m = pattern.matcher(url);
		if (m.find()) {
			ret = m.group(1);
			TaoLog.Logd("TMWebView", "Find matched id string: " + ret);
		}
		return ret;
	}

	/**
	 * @return true only if url like tmall://tmallclient?<action>
	 */
	private boolean buildUserAgent(String url) {
		Uri uri = Uri.parse(url);
		String host = null;
		String scheme = null;
		host = uri.getHost();
		scheme = uri.getScheme();
		if ("tmallclient".equals(host)) {
			if ("tmall".equals(scheme)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True for the fixed home address with or without a trailing slash, or that address followed
	 * only by a sid query of word characters, such as /?sid=ab12 at the end.
	 */
	private boolean isAllowedUrl(String url) {
		boolean allowed = url.equals("http://m.taobao.com")
				|| url.equals("http://m.taobao.com/");
		if (!allowed) {
			Pattern p = Pattern
					.compile("http://m.taobao.com/\\?sid=\\w*$");
			Matcher m = p.matcher(url);
			allowed = m.find();
		}
		return allowed;
	}

	/**
	 * Under the first prefix the id is in the path, so /i12345.htm gives 12345. Under the two
	 * item.htm prefixes it is read from id=12345 in the query. Other URLs give null.
	 */
	private String extractItemId(String url) {
		String ret = null;
		if (url != null) {
			if (url.startsWith("http://a.m.tmall.com")) {
				itemIdPattern = itemIdPattern == null ? Pattern
						.compile("/i(\\d*)\\.(htm|html)") : itemIdPattern;
				ret = matchFirstGroup(itemIdPattern, url);
			} else if (url.startsWith("http://item.tmall.com/item.htm")
					|| url.startsWith("http://detail.tmall.com/item.htm")) {
				detailIdPattern = detailIdPattern == null ? Pattern
						.compile("id=(\\d*)") : detailIdPattern;
				ret = matchFirstGroup(detailIdPattern, url);
			}
		}
		return ret;
	}

	private String extractShopId(String url) {
		String ret = null;
		if (url != null && url.startsWith("http://shop.m.taobao.com/shop/shop_index.htm")) {
			shopIdPattern = shopIdPattern == null ? Pattern
					.compile("shop_id=(\\d*)") : shopIdPattern;
			ret = matchFirstGroup(shopIdPattern, url);
		}
		return ret;
	}

	private String extractSellerId(String url) {
		String ret = null;
		if (url != null && url.startsWith("http://store.taobao.com/shop/view_shop.htm")) {
			sellerIdPattern = sellerIdPattern == null ? Pattern
					.compile("user_number_id=(\\d*)") : sellerIdPattern;
			ret = matchFirstGroup(sellerIdPattern, url);
		}
		return ret;
	}

	/**
	 * Each name is the service that page scripts call; for example, Window maps to ProgressPlugin,
	 * whose actions reach the model's fetchData.
	 */
	@Override
	protected void onPluginsReady() {
		addPluginService("TMWebViewUtil", NavigationPlugin.class.getName());
		addPluginService("Lottery", LotteryPlugin.class.getName());
		addPluginService("Application", UserPlugin.class.getName());
		addPluginService("Window", ProgressPlugin.class.getName());
		addPluginService("Page", StatisticsPlugin.class.getName());
		addPluginService("Logic", TriggerPlugin.class.getName());
		addPluginService("Banner", BannerDetailPlugin.class.getName());
		addPluginService("Share", SharePlugin.class.getName());
		addPluginService("Search", ItemSearchPlugin.class.getName());
		addPluginService("TBSExt", EventPlugin.class.getName());
		addPluginService("TBSPage", ControlClickPlugin.class.getName());
		addPluginService("Stats", TracePlugin.class.getName());
	}

	/**
	 * Checks run in order and the first match decides: APK download, home prefix (9007), allowed
	 * address (9009), item id (9001), shop id (9005), seller id (9006), external scheme, then
	 * custom scheme. The id branches return the listener's flag and give false when no listener is
	 * set. ret never changes, so each !ret is true.
	 */
	@Override
	protected boolean handleUrl(WebView view, String url) {
		boolean ret = false;
		if (url.contains("apk.taobaocdn.com") || url.endsWith(".apk")) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			intent.setFlags(Intent.FLAG_FROM_BACKGROUND);
			context.startActivity(intent);
			return true;
		}

		if (url.startsWith("http://m.tmall.com")) {
			if (eventListener != null) {

				return eventListener.fetchData(
						9007, true).isFlag();
			}
		} else if (isAllowedUrl(url)) {
			if (eventListener != null) {

				return eventListener.fetchData(
						9009, true).isFlag();
			}
		} else {
			String itemId = extractItemId(url);
			if (itemId != null) {
				if (eventListener != null) {

					return eventListener.fetchData(
							9001, itemId).isFlag();
				}
			} else {
				// only if failed with extracting item id
				String shopId = extractShopId(url);
				if (shopId != null) {

					if (eventListener != null) {

						return eventListener.fetchData(
								9005, shopId)
								.isFlag();
					}
				} else {
					// only if failed with extracting shop id
					String sellerId = extractSellerId(url);
					if (sellerId != null) {
						if (eventListener != null) {

							return eventListener.fetchData(
									9006, sellerId)
									.isFlag();
						}
					} else if (url.startsWith("alipayqr://")) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri
								.parse(url));
						try {
							context.startActivity(intent);
						} catch (ActivityNotFoundException e) {
							return !ret;
						}
						if (eventListener != null)
							eventListener.fetchData(9008, null);
						return !ret;
					} else if (buildUserAgent(url)) {
						// The whole query text must be a JSON object. A non-empty action value is
						// resolved through TriggerRouter, so a query {"action":"x"} resolves
						// trigger x.
						String args = Uri.parse(url).getQuery();
						String action = "";
						try {
							action = args == null ? "" : new JSONObject(args).optString("action",
									"");
							if (!TextUtils.isEmpty(action)) {
								TriggerRouter.resolveTrigger(
										new TMTrigger(action), context,
										null, null);
							}
						} catch (JSONException e) {
							// an unreadable query still counts as handled
						}
						// return true so the page is not loaded; the
						// trigger is handled natively
						return !ret;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Opens the URL with ACTION_VIEW and returns true when it starts with the download page
	 * prefix, or when the whole URL matches the gateway pattern ending in .apk or .list followed
	 * by a query.
	 */
	@Override
	protected boolean handlePageStarted(WebView view, String url, Bitmap icon) {
		boolean ret = false;
		String prefix = "http://rj.m.taobao.com/wap/appmark/download.htm";

		boolean hasApk = false;

		Pattern p = Pattern
				.compile("http://apk.taobaocdn.com/gateway4wa.*\\.(apk|list)\\?.*");
		Matcher m = p.matcher(url);
		hasApk = m.matches();
		ret = (url.startsWith(prefix) || hasApk);
		if (ret) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			context.startActivity(intent);
		}
		return ret;
	}

	public TMModel getPageModel() {
		return pageModel;
	}

	public void setPageModel(TMModel pageModel) {
		this.pageModel = pageModel;
	}

	/**
	 * Lets plugins such as ProgressPlugin reach the listener, which is the model once initView has
	 * registered it.
	 */
	public WebEventListener getUIEventListener() {
		return this.eventListener;
	}
}
