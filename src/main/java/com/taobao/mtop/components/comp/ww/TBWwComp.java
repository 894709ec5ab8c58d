/*
 * A component that opens an in-app chat web page. It validates the incoming parameters, builds the
 * page URL, and on start launches WWwapActivity from its own thread. Results and errors travel
 * back as messages: the activity and setParamsIn post codes 11100 to 11102 to this component's
 * handler, which wraps them and forwards them to TBMsgMgr. The single instance and its session are
 * static, so the activity reaches both through getInstance(null) and getSessionData.
 */
package com.taobao.mtop.components.comp.ww;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.taobao.util.TaoLog;

import com.taobao.mtop.components.comp.TBBaseComp;
import com.taobao.mtop.components.msg.TBMsgMgr;
import com.taobao.mtop.components.msg.TBMsgPacket;
import com.taobao.mtop.components.msg.TBService;
import com.taobao.mtop.components.msg.TBServices;
import com.taobao.mtop.components.security.TBSessionData;
import com.taobao.mtop.components.system.util.TaoUrlConfig;
import com.taobao.mtop.components.util.TBResUtils;

import java.util.HashMap;

/** 
 * <p>阿里旺旺组组件</p> 
 */
public class TBWwComp extends TBBaseComp implements Handler.Callback {

	public static final String WWwap_URL = "WWwap_url";
	public static final String SID = "sid";
	private static TBWwComp instance;
	/**
	 * A static copy of the current session, read by WWwapActivity. It is updated together with the
	 * inherited session field in setSessionData.
	 */
	private static TBSessionData sessionData;
	/**
	 * The final URL opened by the activity; builderUrl rebuilds it after each successful
	 * setParamsIn.
	 */
	private String inToUrl;
	private String sid;
	private String to_user;
	private String returnUrl;

	private TBWwComp(TBSessionData sessionData) {

		this.session = sessionData;
		handler = new Handler(this);

	}
	/**
	 * Uses the string resource ww_massage_url2 as the base when neither to_user nor returnUrl is
	 * set, and ww_massage_url3 otherwise. It then appends sid and the optional parameters. With
	 * sid "abc" and to_user "u", the result is the url3 base followed by "sid=abc&to_user=u".
	 * Callers reach it only with a non-blank sid.
	 */
	private void builderUrl(){
		inToUrl=null;
		StringBuilder buffer=new StringBuilder("");
		if(to_user==null&&returnUrl==null){
			buffer.append(TaoUrlConfig.getUrl(sessionData,TBResUtils.getStringResId(sessionData.getContext(),"ww_massage_url2")));
		}else{
			buffer.append(TaoUrlConfig.getUrl(sessionData,TBResUtils.getStringResId(sessionData.getContext(),"ww_massage_url3")));
		}
		if(sid!=null){
			buffer.append("sid=").append(sid);
		}
		if(to_user!=null){
			buffer.append("&to_user=").append(to_user);
		}
		if(returnUrl!=null){
			buffer.append("&returnUrl=").append(returnUrl);
		}
		inToUrl=buffer.toString();
		TaoLog.Logd("builderUrl", "inToUrl:"+inToUrl);
		
	}
	
	/**
	 * Resets sid, to_user and returnUrl, then reads them from the query after the first "?". Only
	 * pairs that split into exactly two parts on "=" are kept. So "a.com?sid=s1&x&to_user=u"
	 * yields sid "s1" and to_user "u", while a value that itself contains "=" is dropped. Returns
	 * true only for a non-blank sid.
	 */
	private boolean checkUrl(String url){
		boolean rtnValue=false;
		int index=url.indexOf("?");
		sid=null;
		to_user=null;
		returnUrl=null;
		if(index!=-1&&index<url.length()){
			String params=url.substring(index +1,url.length());
			HashMap<String,String> paramsCache=new HashMap<String,String>();
			String[]  param=params.split("&");
			if(param!=null){
				int i=0;
				for(;i<param.length;i++){
					String[] t=param[i].split("=");
					if(t.length==2){
						paramsCache.put(t[0], t[1]);
					}
				}
				to_user=paramsCache.get("to_user");
				returnUrl=paramsCache.get("returnUrl");
				sid=paramsCache.get("sid");
			}
		}
		if(sid!=null&&sid.trim().length()>0){
			rtnValue=true;
		}
		return rtnValue;
	}

	/**
	 * Synchronized, so only one instance is made. A non-null sessionData replaces the session and
	 * creates a new thread; null keeps the current session, which is how WWwapActivity reaches the
	 * component.
	 */
	public static synchronized TBWwComp getInstance(TBSessionData sessionData) {
		if (instance == null) {
			instance = new TBWwComp(sessionData);
		}
		if (instance != null && sessionData != null) {
			instance.setSessionData(sessionData);
		}
		return instance;
	}

	public static TBServices getServices() {
		services.addService(new TBService("com.taobao.mtop.components.comp.ww", TBWwComp.class.getName()));
		return services;
	}

	public static TBSessionData getSessionData() {
		return sessionData;
	}

	@Override
	public boolean handleMessage(Message msg) {
		TaoLog.Logv("TBWwComp", msg.toString());
		switch(msg.what){
		// These three codes are forwarded only while a type-0 session exists. Each goes out as
		// message 3 with the original code in arg1 and, when msg.obj is set, that string as the
		// return id.
		case 11100:
		case 11101:
		case 11102:{
			// 需要将消息分发；
			if(sessionData==null||sessionData.getSessionType()!=0){
				break;
			}
			TBMsgPacket messageOut=new TBMsgPacket();
			messageOut.setSessionData(session);
			TBWwParamOut out=null;
			if(msg.obj!=null){
				out=new TBWwParamOut();
				out.setReturnId((String)msg.obj);
			}
		    messageOut.setParam(out);
			Message message = new Message();
			message.what = 3;
			message.arg1=msg.what;
			message.obj = messageOut;
			TBMsgMgr.getInstance().sendMessage(message);

		}
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

	@Override
	public void run() {
		// Only session type 0 starts the activity, passing inToUrl in the WWwap_url extra; type 1
		// does nothing here.
		if(sessionData.getSessionType()==0){
			Intent intent = new Intent();
			intent.setClass(session.getContext(), WWwapActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString(WWwapActivity.WWwap_URL, inToUrl);
			intent.putExtras(bundle);
			session.getContext().startActivity(intent);
		}else if(sessionData.getSessionType()==1){
			
		}
	}

	public void sendMessage(Message message){
		handler.sendMessage(message);
	}
	
	@Override
	public boolean setParamsIn(Object paramsIn) {
		if(paramsIn==null||!(paramsIn instanceof TBWwParamIn)){
			Message message = Message.obtain();
			message.what = 11100;
			this.sendMessage(message);
			return false;
		}
		TBWwParamIn param=(TBWwParamIn)paramsIn;
		String inToUrl=param.getIntoUrl();
		if(inToUrl!=null&&inToUrl.trim().length()>0){
			if(this.checkUrl(inToUrl)){
				this.builderUrl();
			}else{
				Message message = Message.obtain();
				message.what = 11100;
				this.sendMessage(message);
				return false;
			}
		}else{
			// The sid path clears any to_user and returnUrl left from an earlier call, so
			// builderUrl picks the url2 base.
			to_user=null;
			returnUrl=null;
			if((sid=param.getSid())!=null&&sid.trim().length()>0){
				this.builderUrl();
			}else{
				Message message = Message.obtain();
				message.what = 11100;
				this.sendMessage(message);
				return false;
			}
		}
		return true;
	}

	@Override
	public void setSessionData(TBSessionData sessionData) {
		this.session = sessionData;
		TBWwComp.sessionData = sessionData;
		// A Thread can be started only once, so each session change creates a fresh thread for the
		// next start.
		compThread = new Thread(this);
		
	}

	@Override
	public synchronized void start() {
		try {
			// A second start on the same session makes Thread.start throw
			// IllegalThreadStateException, which is only logged here.
			compThread.start();
		} catch (Exception ex) {
			TaoLog.Logi("Exception :", ex.getMessage());
			ex.printStackTrace();
		}
	}

}
