package com.taobao.mtop.components.system.util;

import com.taobao.mtop.components.security.TBSessionData;
import com.tmall.wireless.common.core.EnvironmentHolder;

/**
 * <p>组件的常量与url工具</p>
 */
public final class Constants {

	private Constants() {
	}

	/**
	 * The sign-in page of the app's configuration; the chat page sends the user there when the
	 * session is not valid.
	 */
	public static String getLoginUrl(TBSessionData session) {
		return EnvironmentHolder.get().getConfigManager().getLoginUrl();
	}

	/**
	 * Whether url is the page index, whatever query either carries.
	 */
	public static boolean isIndex(String url, String index) {
		if (url == null || index == null || index.length() == 0) {
			return false;
		}
		return withoutQuery(url).equals(withoutQuery(index));
	}

	/**
	 * url with the query parameters params ("a=1&b=2") added.
	 */
	public static String isParameter(String url, String params) {
		if (url == null || params == null || params.length() == 0) {
			return url;
		}
		char last = url.charAt(url.length() - 1);
		if (last == '?' || last == '&') {
			return url + params;
		}
		return url + (url.indexOf('?') == -1 ? "?" : "&") + params;
	}

	private static String withoutQuery(String url) {
		int index = url.indexOf('?');
		return index == -1 ? url : url.substring(0, index);
	}
}
