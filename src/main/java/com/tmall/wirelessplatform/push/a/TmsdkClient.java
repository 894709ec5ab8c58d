/*
 * Process-wide client for a push service that runs as a separate service component. init binds it,
 * TmsdkServiceConnection registers clientMessenger with appKey and channel once connected, and
 * destroy sends an unregister and unbinds. getInstance creates the single instance on first call
 * and returns it afterwards. Replies from the service arrive on TmsdkIncomingHandler, which reads
 * context and consumes pendingCallbacks entries by request id.
 */
package com.tmall.wirelessplatform.push.a;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.tmall.wirelessplatform.push.util.TwpLog;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TmsdkClient {
	
	private static TmsdkClient instance = null;
	
	Context context = null;
	
	Messenger serviceMessenger = null;
	/**
	 * Passed as replyTo in the register message; its handler uses the looper of the thread that
	 * first calls getInstance.
	 */
	final Messenger clientMessenger =  new Messenger(new TmsdkIncomingHandler(this));
	
	boolean bound = false;
	private boolean bindRequested = false;
	
	String appKey = null;
	String channel = null;
	
	private long lastTime = 0;
	

	private final static ArrayList<String> requiredPermissions = new ArrayList<String>() ;
	static{
		requiredPermissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
		requiredPermissions.add("android.permission.INTERNET");
		requiredPermissions.add("android.permission.ACCESS_WIFI_STATE");
		requiredPermissions.add("android.permission.ACCESS_NETWORK_STATE");
		requiredPermissions.add("android.permission.READ_PHONE_STATE");
		requiredPermissions.add("android.permission.WAKE_LOCK");
		requiredPermissions.add("android.permission.RECEIVE_BOOT_COMPLETED");
		requiredPermissions.add("android.permission.GET_TASKS");		
	}
	
	/**
	 * Keyed by request id; TmsdkIncomingHandler removes an entry when a reply with that id
	 * arrives, so each registered callback fires at most once.
	 */
	Map<String, SendRequestCallBack> pendingCallbacks = new ConcurrentHashMap<String, SendRequestCallBack>();
	
	/**
	 * unbindService in destroy needs this same connection object.
	 */
	private ServiceConnection connection = new TmsdkServiceConnection(this);
	private TmsdkClient() {
		TwpLog.debug("twp_push:TMSDKClient", "TMSDKClient onCreate...");
	}

	public static TmsdkClient getInstance (){
		if (instance == null ) {
			instance = new TmsdkClient();
		} 
		return instance;
	}
	
	
	/**
	 * Binds the push service (another program; TMSDKService). On connect, TmsdkServiceConnection
	 * registers clientMessenger with appKey and channel.
	 */
	public void init(Context ctx, String appKey, String channel) {
		TwpLog.debug("twp_push:TMSDKClient", "TMSDKClient init...");
		// Kept for destroy's unbindService and for the handler's broadcasts; destroy unbinds
		// through this context, not through its own argument.
		context = ctx;
		this.appKey = appKey;
		this.channel = channel;
		Intent intent = new Intent();
		intent.setClassName(ctx, "com.tmall.wirelessplatform.push.service.TMSDKService");
		ctx.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		bindRequested = true;
	}

	public void destroy(Context ctx) {
		TwpLog.debug("twp_push:TMSDKClient", "TMSDKClient destory...");
		// Any client whose init requested a bind unregisters and unbinds. bound is set in
		// onServiceConnected and cleared here and on disconnect.
		if(bound || bindRequested){
			if(null != serviceMessenger){
				try {
					TwpLog.info("twp_push:TMSDKClient", "send INSTRUCT_UNREGISTER_CLIENT to TMSDKService");
					// 1: unregister client
					Message msg = Message.obtain(null, 1);
					// Carries the same appkey and channel keys as the register message.
					Bundle bundle = new Bundle();
					bundle.putString("appkey", appKey);
					bundle.putString("channel", channel);
					msg.setData(bundle);
					serviceMessenger.send(msg);
				} catch (RemoteException e) {
					TwpLog.warn("twp_push:TMSDKClient", "the TMSDKService has crashed:" + e);
				}
			}else{
				TwpLog.warn("twp_push:TMSDKClient", "not get TMSDKService's Messenger");
			}
			 
			TwpLog.info("twp_push:TMSDKClient", "unbind TMSDKService");
			context.unbindService(connection);
			// Both flags are cleared, so a second destroy without a new init only logs an error.
			bound = false;
			bindRequested = false;

		}else{
			TwpLog.error("twp_push:TMSDKClient", "TMSDKClient is not inited……");
		}
	}
	  
 
}
