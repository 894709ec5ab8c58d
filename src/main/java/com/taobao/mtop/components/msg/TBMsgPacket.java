package com.taobao.mtop.components.msg;

import com.taobao.mtop.components.security.TBSessionData;

/**
 * <p>组件消息包</p>
 * What travels through TBMsgMgr: the caller's session, the source and destination service ids and
 * the parameter (a component's input on the way in, its output on the way back).
 */
public class TBMsgPacket {
	private TBSessionData sessionData;
	private String src;
	private String dst;
	private Object param;

	public TBSessionData getSessionData() {
		return sessionData;
	}

	public void setSessionData(TBSessionData sessionData) {
		this.sessionData = sessionData;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getDst() {
		return dst;
	}

	public void setDst(String dst) {
		this.dst = dst;
	}

	public Object getParam() {
		return param;
	}

	public void setParam(Object param) {
		this.param = param;
	}
}
