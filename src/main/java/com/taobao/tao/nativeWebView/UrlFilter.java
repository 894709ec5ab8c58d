package com.taobao.tao.nativeWebView;

import android.os.Handler;
import android.os.Message;

/**
 * 页面跳转的过滤器: filtrate decides whether the page's own code handles a url (true) or the web
 * view loads it (false); notifyParent passes a message to the screen that owns the web view.
 */
public abstract class UrlFilter {
	private final Handler handler;

	public UrlFilter(Handler handler) {
		this.handler = handler;
	}

	public void notifyParent(Message message) {
		if (handler != null) {
			handler.sendMessage(message);
		}
	}

	public abstract boolean filtrate(String url);
}
