/*
 * Dispatches messages the push service sends back to clientMessenger. Request replies (4) and
 * login replies (2) complete and remove the matching SendRequestCallBack from the client's
 * pendingCallbacks. Gateway pushes (5) are rebroadcast inside the app, and any other code goes to
 * the base Handler.
 */
package com.tmall.wirelessplatform.push.a;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tmall.wirelessplatform.push.util.TwpLog;

import org.json.JSONException;
import org.json.JSONObject;

class TmsdkIncomingHandler extends Handler{

	final TmsdkClient client;
	
	TmsdkIncomingHandler (final TmsdkClient client){
		this.client = client;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		// 4: send request
		if( msg.what == 4 ){
		
			Bundle bundle = msg.getData();
			bundle.getString("appkey");
			bundle.getString("channel");
			String response = bundle.getString("response");
			String requestid = bundle.getString("requestid");
			TwpLog.debug("twp_push:TMSDKClient", "TMSDKClient IncomingHandler handleMessage INSTRUCT_SEND_REQUEST:" + msg);
			// Removed before parsing, so the entry is consumed whether the response parses or not.
			SendRequestCallBack callback = client.pendingCallbacks.remove(requestid);
			try {
				// response must parse as a non-empty JSON object. The callback then gets the string
				// value of its first key. On a parse failure the callback gets false.
				if(response == null){
					throw new JSONException("null response");
				}
				JSONObject json = new JSONObject(response);
				if(json.length() == 0){
					throw new JSONException("empty response");
				}
				if(callback == null){
					TwpLog.warn("twp_push:TMSDKClient", "not find SendRequestCallBack for "+requestid);
				}else{
					// Example: response {"data":"ok"} gives onResult(true, "ok"); only the first
					// key that keys() yields is read.
					callback.onResult(true, json.getString(json.keys().next().toString()));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if(callback != null){
					// The raw response string, possibly null, is passed along with false.
					callback.onResult(false, response);
				}
			}
		// 2: user login
		}else if(msg.what == 2){
		
			Bundle bundle = msg.getData();
			bundle.getString("appkey");
			bundle.getString("channel");
			String loginrequestid = bundle.getString("login_requestid");
			// Bundle.getBoolean yields false when the key is missing, which takes the failure
			// branch.
			Boolean isLoginSuccess = bundle.getBoolean("login_result");
			String failReason = bundle.getString("login_fail_reason");
			TwpLog.debug("twp_push:TMSDKClient", "TMSDKClient IncomingHandler handleMessage INSTRUCT_USER_LOGIN:" + msg);
			SendRequestCallBack callback = client.pendingCallbacks.remove(loginrequestid);
			if(callback == null){
				TwpLog.warn("twp_push:TMSDKClient", "not find SendRequestCallBack for login request:"+loginrequestid);
			}else{
				// Success carries an empty string; failure carries login_fail_reason, which may be
				// null.
				if(isLoginSuccess){
					callback.onResult(true, "");
				}else{
					callback.onResult(false, failReason);
				}
			}
			
		// 5: gateway push
		}else if(msg.what == 5 ){
			
			Bundle bundle = msg.getData();
			String type = bundle.getString("type");
			String body = bundle.getString("body");
			TwpLog.debug("twp_push:TMSDKClient", "TMSDKClient IncomingHandler handleMessage INSTRUCT_GATEWAY_PUSH:" + msg);
			
			// Type "1" goes out as an IM broadcast with only the body; any other type, null
			// included, goes out with both type and body.
			if("1".equals(type)){
				//consider message as IM message
				Intent intent = new Intent();
				intent.setAction("com.tmall.wirelessplatform.push.im");
				// setPackage limits delivery to receivers in this app; client.context is set by
				// init before it binds, and the service only receives clientMessenger after that
				// bind connects.
				intent.setPackage(client.context.getPackageName());
				intent.putExtra("msg_body", body);
				client.context.sendBroadcast(intent);
				
			}else{
				//consider message as gateway message
				Intent intent = new Intent();
				intent.setAction("com.tmall.wirelessplatform.push.msg");
				intent.setPackage(client.context.getPackageName());
				intent.putExtra("msg_type", type);
				intent.putExtra("msg_body", body);
				client.context.sendBroadcast(intent);
			}
		}else{
			super.handleMessage(msg);
		}
	}

}
