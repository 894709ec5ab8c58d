package com.taobao.mtop.components.system.util;

import com.taobao.mtop.components.security.TBSessionData;

/**
 * <p>组件使用的url</p>
 * The urls are string resources of the app (res/values/strings.xml), looked up by name by the
 * callers.
 */
public final class TaoUrlConfig {

	private TaoUrlConfig() {
	}

	public static String getUrl(TBSessionData session, int resId) {
		return session.getContext().getString(resId);
	}
}
