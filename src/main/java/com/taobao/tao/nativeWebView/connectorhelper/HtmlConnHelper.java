package com.taobao.tao.nativeWebView.connectorhelper;

import android.taobao.apirequest.ConnectorHelper;

/**
 * Fetches a page: the url set, the body as it came (bytes; empty when nothing came).
 */
public class HtmlConnHelper implements ConnectorHelper {
	private String url;

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String getApiUrl() {
		return url;
	}

	@Override
	public Object syncPaser(byte[] data) {
		return data;
	}
}
