package com.tmall.wirelessplatform.push.a;

import android.content.Context;

import com.tmall.wirelessplatform.push.util.TwpLog;

public class MessageUtil {
	
	private static boolean enabled = true;

	/**
	 * Starts the shared TmsdkClient with the application context of ctx: it binds the push service.
	 */
	public static void init(Context ctx, String appKey, String channel) {
		TwpLog.debug("twp_pushMessageUtil", "MessageUtil.init()...");
		TmsdkClient.getInstance().init(ctx.getApplicationContext(), appKey, channel);
	}

	/**
	 * Tears down the shared TmsdkClient, passing it the application context of ctx.
	 */
	public static void destroy(Context ctx) {
		TwpLog.debug("twp_pushMessageUtil", "MessageUtil.destory()...");
		Context applicationContext = ctx.getApplicationContext();
		TmsdkClient.getInstance().destroy(applicationContext);
		
	}

}
