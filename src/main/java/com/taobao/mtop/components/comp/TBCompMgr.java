/*
 * A lazily created singleton that holds the app context and turns startService calls into message
 * packets for TBMsgMgr. init stores the context and initializes TBMsgMgr. startService checks its
 * arguments, wraps context, handler and auth info in a new TBSessionData, and posts a what=0
 * message. That message's packet names serverId as the destination and carries param. Bad
 * arguments are reported back to the caller's handler as code 10105.
 */
package com.taobao.mtop.components.comp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.mtop.components.msg.TBMsgMgr;
import com.taobao.mtop.components.msg.TBMsgPacket;
import com.taobao.mtop.components.security.TBAuthInfo;
import com.taobao.mtop.components.security.TBSessionData;
import com.taobao.mtop.components.util.TBStringUtils;

/**
 * <p>淘宝客户端组件管理器</p> 
 */
public final class TBCompMgr {
	/**
	 * 唯一实例句柄
	 */
	private static TBCompMgr compMgr = null;
	
	private static final String VERSION = "3.2.1";
	private static final String MODIFY_DATE = "";
	
	private Context context;
	
	/**
	 * get the Instance
	 * @return Instance
	 */
	public static TBCompMgr getInstance() {
		// Builds the instance on the first call. Nothing in it sets the context, so the context
		// stays null until init runs.
		if (compMgr == null) {
			compMgr = new TBCompMgr();
		}
		return compMgr;
	}
	
	/**
	 * get VERSION
	 */
	public static String getVersion() {
		return VERSION;
	}
	
	/**
	 * get MODIFY_DATE 
	 */
	public static String getModifyDate() {
		return MODIFY_DATE;
	}
	/**
	 * 设置context上下文
	 * @param ctx
	 */
	private void setContext(Context ctx) {
		this.context = ctx;
	}
	
	/**
	 * 获取系统上下文
	 * @return
	 */
	public Context getContext() {
		return this.context;
	}
	
	/**
	 * 初始化
	 */
	public void init(Context ctx) {
		// Reached through getInstance, compMgr is always set here, so ctx is stored on the
		// singleton.
		if (compMgr != null) {
			compMgr.setContext(ctx);
		}
		TBMsgMgr.getInstance().init();
	}
	/**
	 * 
	 * @param context
	 * @param handler  回调handler
	 * @param authInfo 安全校验信息
	 * @param serverId 服务id
	 * @param param    调用参数
	 */
	public boolean startService(Context context, Handler handler, TBAuthInfo authInfo, String serverId, Object param) {
		boolean rtn = true;
		 // Rejects a null context, handler or auth info, or an empty serverId. The 10105 message
		 // needs a handler, so without one the caller learns of the failure only from the false
		 // return.
		 if (context == null || handler == null || authInfo == null || TBStringUtils.isEmpty(serverId)) {
			 if (handler != null) {
				 Message message = Message.obtain();
				 message.what = 10105;
				 message.obj = "关键的参数为空，请检查startService或者sdk调用接口所需参数是否不为空";
				 handler.sendMessage(message);
			 }
			 rtn = false;
		 } else {
		     //create and init msg packet
		     TBMsgPacket msgPacket = new TBMsgPacket();
			 TBSessionData sessionData = new TBSessionData(context,handler, authInfo); //session data
			 msgPacket.setSessionData(sessionData);
			 msgPacket.setSrc(null);
			 msgPacket.setDst(serverId);
			 msgPacket.setParam(param);
			 //设置消息
			 Message message = Message.obtain();
			 message.what = 0;
			 message.obj = msgPacket;
			 // Delivery is asynchronous: a true return only means the packet was handed to
			 // TBMsgMgr.
			 TBMsgMgr.getInstance().sendMessage(message);
		 }
		
		return rtn;
	}

}
