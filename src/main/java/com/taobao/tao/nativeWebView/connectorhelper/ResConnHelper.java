package com.taobao.tao.nativeWebView.connectorhelper;

import android.taobao.apirequest.ConnectorHelper;

import java.io.UnsupportedEncodingException;

/**
 * Fetches a page resource (css, js): the url set, the body as UTF-8 text, null when nothing came.
 */
public class ResConnHelper implements ConnectorHelper {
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
		if (data == null || data.length == 0) {
			return null;
		}
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
}
