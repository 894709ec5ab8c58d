package com.taobao.mtop.components.security;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

/**
 * <p>一次组件调用的会话数据</p>
 * The caller's context, the handler that receives the component's results, and the auth info.
 * A session started from an Activity (type 0) may open the component's screens; one started from
 * any other context (type 1) may not.
 */
public class TBSessionData {
	public static final int SESSION_ACTIVITY = 0;
	public static final int SESSION_BACKGROUND = 1;

	private final Context context;
	private final Handler handler;
	private final TBAuthInfo authInfo;

	public TBSessionData(Context context, Handler handler, TBAuthInfo authInfo) {
		this.context = context;
		this.handler = handler;
		this.authInfo = authInfo;
	}

	public Context getContext() {
		return context;
	}

	public Context getApplicationContext() {
		return context.getApplicationContext();
	}

	public Handler getHandler() {
		return handler;
	}

	public int getSessionType() {
		return context instanceof Activity ? SESSION_ACTIVITY : SESSION_BACKGROUND;
	}
}
