package com.tmall.wirelessplatform.push.a;

import android.content.Context;

import com.tmall.wirelessplatform.push.util.TwpLog;

public class MessageUtil {
	
	private static boolean enabled = true;

	/**
	 * Tears down the shared TmsdkClient, passing it the application context of ctx.
	 */
	public static void destroy(Context ctx) {
		TwpLog.debug("twp_pushMessageUtil", "MessageUtil.destory()...");
		Context applicationContext = ctx.getApplicationContext();
		TmsdkClient.getInstance().destroy(applicationContext);
		
	}

}
