package com.taobao.mtop.components.system.util;

import android.content.Context;
import android.taobao.util.PhoneInfo;

import com.taobao.mtop.components.security.TBSessionData;

/**
 * <p>组件的设备信息工具</p>
 */
public final class TaoHelper {

	private TaoHelper() {
	}

	/**
	 * The device's identifiers as query parameters for the component's pages: "imei=...&imsi=...".
	 */
	public static String getHardnessInfo(TBSessionData session) {
		Context context = session.getApplicationContext();
		return "imei=" + PhoneInfo.getImei(context) + "&imsi=" + PhoneInfo.getImsi(context);
	}
}
