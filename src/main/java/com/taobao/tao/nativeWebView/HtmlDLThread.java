/*
 * Downloads a NativeWebView's HTML on a worker thread and posts it back through the view's
 * handler. run reads the view's url under the view's lock and makes at most two attempts while the
 * view is alive. It takes the charset from the content-type header or from a charset= inside the
 * page, then sends HTML_FINSH with the response map plus the decoded text under
 * NativeWebView.HTML. The token goes out as arg1 so the view can drop results from loads that a
 * newer load has replaced.
 */
package com.taobao.tao.nativeWebView;

import android.app.Application;
import android.os.Message;
import android.taobao.apirequest.ApiConnector;
import android.taobao.util.TaoLog;

import com.taobao.tao.nativeWebView.connectorhelper.HtmlConnHelper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

class HtmlDLThread implements Runnable {
	public HtmlDLThread(NativeWebView aWebView, int token) {
		webView = aWebView;
		this.token = token;
	}

	private int token;

	final NativeWebView webView;

	@Override
	public void run() {
		HtmlConnHelper conn = new HtmlConnHelper();
		TaoLog.Loge("run", "download html");
		ApiConnector apiConn = new ApiConnector(
				(Application) webView.context.getApplicationContext(),
				webView.userAgent, conn, null);
		// Redirects are left to the view, which checks for a 301/302 response-code and a location
		// entry.
		apiConn.setFollowRedirects(false);
		synchronized (webView) {
			conn.setUrl(webView.url);
		}
		HashMap<String, String> vars = new HashMap<String, String>();
		int retry = 2;
		int code = -1;
		byte[] htmlStream = null;
		// The loop stops early on a non-empty body or a 302, and no new attempt starts once the
		// view has been destroyed.
		while (retry-- > 0 && webView.alive) {
			vars.put("Accept", "text/html");
			htmlStream = (byte[]) apiConn.syncConnect(null, vars);
			if (htmlStream == null) {
				TaoLog.Loge("htmlstream", "htmlstream== null");
			} else {
				TaoLog.Loge("htmlstream", htmlStream + "htmlstream length "
						+ htmlStream.length);
				TaoLog.Loge("htmlstream", "htmlstream content :"
						+ new String(htmlStream));
			}
			if (vars.containsKey("response-code")) {
				code = Integer.parseInt(vars.get("response-code"));
			}
			if (htmlStream != null && htmlStream.length > 0 || code == 302) {
				break;
			}
			// Drops the failed attempt's headers so they are not carried into the retry.
			vars.clear();
			TaoLog.Loge("NativeWevView", "html_retry");
		}

		String html = null;
		if (htmlStream != null) {
			TaoLog.Loge("htmlstream", htmlStream.toString());
			String charset = null;
			charset = vars.get("content-type");
			if (charset == null) {
				TaoLog.Loge("charset1", "charset.trim() = null");
			} else {
				TaoLog.Loge("charset1", charset.trim());
			}
			try {
				// With a header such as "text/html; charset=gbk", the text after '=' up to any ';'
				// becomes the charset ("gbk"). A header without "charset" falls back to utf-8.
				if (charset != null && charset.length() > 0) {
					String key = "charset";
					int locationInteger = charset.indexOf(key);
					if (locationInteger != -1) {
						if (charset.indexOf("=", locationInteger) != -1) {
							charset = charset.substring(charset.indexOf("=",
									locationInteger) + 1);
							int endInteger = charset.indexOf(";");
							if (endInteger != -1) {
								charset = charset.substring(0, endInteger);
							}
						}
					}
					if (locationInteger == -1) {
						charset = "utf-8";
					}
					html = new String(htmlStream, charset.trim());
					if (charset.trim() == null) {
						TaoLog.Loge("charset2", "charset.trim() = null");
					} else {
						TaoLog.Loge("charset2", charset.trim());
					}
				} else {
					// With no content-type, the body is decoded as UTF-8 first. If the result has
					// no "utf-8", the text after "charset=" up to the next double quote is used to
					// decode it again; e.g. content="text/html; charset=gbk" gives gbk.
					html = new String(htmlStream, "utf-8");

					// 获取meta中的编码
					if (html.indexOf("utf-8") < 0) {
						int start = html.indexOf("charset");
						if (start != -1
								&& html.indexOf("=", start) != -1
								&& html.indexOf("\"", html.indexOf("=", start)) != -1) {
							int end = html.indexOf("=", start) + 1;
							charset = html.substring(end, html.indexOf("\"", end));
							html = new String(htmlStream, charset.trim());
						}
					}
					TaoLog.Loge("html1:", "" + html);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			TaoLog.Loge("htmlstream:", "htmlstream = null " + htmlStream);
		}
		if (html == null) {
			TaoLog.Loge("html2", "html  =null");
		} else {
			TaoLog.Loge("html2", html);
		}
		// The same map carries the headers and the text, and html may be null here.
		vars.put(NativeWebView.HTML, html);
		Message msg = Message.obtain();
		msg.what = NativeWebView.HTML_FINSH;
		msg.arg1 = token;
		msg.obj = vars;
		webView.handler.sendMessage(msg);
		TaoLog.Loge("run", "download html finish");
	}
}
