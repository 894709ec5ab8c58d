package com.taobao.business.p4p;

import android.app.Application;
import android.taobao.apirequest.ApiID;
import android.taobao.apirequest.ApiProperty;

import com.taobao.business.BaseRemoteBusiness.RequestMode;
import com.taobao.business.RemoteBusinessExt;
import com.taobao.business.p4p.request.SendCpcInfoRequest;
import com.taobao.business.p4p.responsse.P4pCpcInfoResponse;

/**
 * Reports CPC statistics through startRequest. Each call builds its own request object, so no
 * state is shared between calls.
 */
public class P4pCpcBusiness extends RemoteBusinessExt {

	public P4pCpcBusiness(Application application) {
		super(application);
	}
	
	/**
	 * Cpc数据上报
	 * 请求类型为'0'
	 */
	public static final int REQ_TYPE_SEND_P4P_INFO = 0;
	
	/**
	 * 发送P4P统计信息(CPC)
	 * @param ThreadJumpListener
	 * @param cna		cna:唯一身份ID
	 * @param utdid		utdid:Taobao终端ID
	 * @param e			e:Taobao终端ID加密串
	 * @param ext		ext:反作弊数据
	 * @param referer	referer:广告来源
	 * @param accept	accept:http头部accept
	 * @param utkey		utkey:唯一见过页面ID
	 * @param utsid		utsid:登录信息
	 * @param host		host:URL中带来的
	 * @return ApiID
	 */
	public ApiID sendCpcInfoR(final Object ThreadJumpListener
			, final String cna
			, final String utdid
			, final String e
			, final String ext
			, final String referer
			, final String accept
			, final String utkey
			, final String utsid
			, final String host) {
		// Every argument is set exactly as given, null included; nothing is checked or trimmed
		// here.
		SendCpcInfoRequest sendCpcInfoRequest = new SendCpcInfoRequest();
		sendCpcInfoRequest.setCna(cna);
		sendCpcInfoRequest.setUtdid(utdid);
		sendCpcInfoRequest.setE(e);
		sendCpcInfoRequest.setExt(ext);
		sendCpcInfoRequest.setReferer(referer);
		sendCpcInfoRequest.setAccept(accept);
		sendCpcInfoRequest.setUtkey(utkey);
		sendCpcInfoRequest.setUtsid(utsid);
		sendCpcInfoRequest.setHost(host);
		
		ApiProperty apiProperty = new ApiProperty(); 
		// Sent in PARALLEL mode with request type 0. The response is parsed as P4pCpcInfoResponse,
		// and the returned ApiID identifies this one request.
		return startRequest(BASE_URL, apiProperty, ThreadJumpListener, 
				REQ_TYPE_SEND_P4P_INFO, sendCpcInfoRequest, P4pCpcInfoResponse.class, RequestMode.PARALLEL);
	}
}
