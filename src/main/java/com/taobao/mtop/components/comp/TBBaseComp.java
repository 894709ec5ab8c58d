package com.taobao.mtop.components.comp;

import android.os.Handler;

import com.taobao.mtop.components.msg.TBServices;
import com.taobao.mtop.components.security.TBSessionData;

/**
 * <p>组件基类</p>
 * A component is made by TBCompFactory through its static getInstance(TBSessionData), takes the
 * caller's parameters in setParamsIn (false refuses them) and then does its work in run() on its
 * own thread, started by start(). Every component adds its services to the one shared table.
 */
public abstract class TBBaseComp implements Runnable {
	protected static TBServices services = new TBServices();

	protected TBSessionData session;
	protected Handler handler;
	protected Thread compThread;

	public abstract boolean setParamsIn(Object paramsIn);

	public abstract void setSessionData(TBSessionData sessionData);

	public abstract void start();
}
