/*
 * ServiceConnection for TmsdkClient. On connect it wraps the service binder in a Messenger,
 * registers the client (code 0) with appkey, channel and replyTo, and marks the client bound. On
 * disconnect it drops the messenger and clears bound.
 */
package com.tmall.wirelessplatform.push.a;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.tmall.wirelessplatform.push.util.TwpLog;

class TmsdkServiceConnection implements ServiceConnection{

	final TmsdkClient client;
	
	TmsdkServiceConnection(TmsdkClient client){
		this.client = client;
	}
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		TwpLog.debug("twp_push:TMSDKClient", "TMSDKClient onServiceConnected ...");
		client.serviceMessenger = new Messenger(service);
		TwpLog.info("twp_push:TMSDKClient", "get Messenger of service...");
		try {
			// 0: register client
			Message msg = Message.obtain(null, 0);
			// replyTo hands the service clientMessenger, whose handler is TmsdkIncomingHandler.
			msg.replyTo = client.clientMessenger;
			Bundle bundle = new Bundle();
			bundle.putString("appkey", client.appKey);
			bundle.putString("channel", client.channel);
			
			msg.setData(bundle);
			client.serviceMessenger.send(msg);
			TwpLog.info("twp_push:TMSDKClient", "TMSDKClient send own Messenger to TMSDKService...");
		} catch (RemoteException e) {
			TwpLog.error("twp_push:TMSDKClient", "RemoteException:TMSDKClient send own Messenger to TMSDKService fail:" + e);
		}
		// Set after the try, so bound is true even when the register send threw.
		client.bound = true;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		
		TwpLog.debug("twp_push:TMSDKClient", "TMSDKClient onServiceDisconnected...");
		// A later destroy still unbinds, since the bind was requested, but sends no unregister.
		client.serviceMessenger = null;
		client.bound = false;
		
	}

}
