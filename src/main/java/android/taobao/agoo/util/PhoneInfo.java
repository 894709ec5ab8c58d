package android.taobao.agoo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device identifiers of android.taobao.util.PhoneInfo, and the network checks of the push SDK.
 */
public class PhoneInfo extends android.taobao.util.PhoneInfo {

	/**
	 * True when a network is connected.
	 */
	public static boolean checkNetWork(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	/**
	 * True on a mobile network that goes through a WAP gateway (its APN, e.g. "cmwap", says so).
	 */
	public static boolean hasWap(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE && info.getExtraInfo() != null
				&& info.getExtraInfo().toLowerCase().contains("wap");
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
