/*
 * Builds a CPM statistics report for the P4P channel and hands it to the inherited remote request
 * machinery. sendCpmInfoR copies its seven string arguments into a SendCpmInfoRequest, then calls
 * startRequest with the base URL, an empty ApiProperty, the caller's listener object, request type
 * 0 and the P4pCpmInfoResponse class, in parallel mode.
 */
package com.taobao.business.p4p;

import android.app.Application;
import android.taobao.apirequest.ApiID;
import android.taobao.apirequest.ApiProperty;

import com.taobao.business.BaseRemoteBusiness.RequestMode;
import com.taobao.business.RemoteBusinessExt;
import com.taobao.business.p4p.request.SendCpmInfoRequest;
import com.taobao.business.p4p.responsse.P4pCpmInfoResponse;

public class P4pCpmBusiness extends RemoteBusinessExt {

	/**
	 * The Application goes to RemoteBusinessExt unchanged; this class keeps no state of its own.
	 */
	public P4pCpmBusiness(Application application) {
		super(application);
	}
	
	/**
	 * Cpm数据上报
	 * 请求类型为'0'
	 */
	public static final int REQ_TYPE_SEND_P4P_INFO = 0;
	
	/**
	 * 发送P4P统计信息(CPM)
	 * @param ThreadJumpListener
	 * @param cna			cna:唯一身份ID
	 * @param utdid			utdid:Taobao终端ID
	 * @param e				e:Taobao终端ID加密串
	 * @param ext			ext:反作弊数据
	 * @param referer		referer:广告来源
	 * @param accept		accept:http头部accept
	 * @param useragent		useragent:用户设备信息 UA
	 * @return ApiID
	 */
	public ApiID sendCpmInfoR(final Object ThreadJumpListener
			, final String cna
			, final String utdid
			, final String e
			, final String ext
			, final String referer
			, final String accept
			, final String useragent) {
		SendCpmInfoRequest sendCpmInfoRequest = new SendCpmInfoRequest();
		sendCpmInfoRequest.setCna(cna);
		sendCpmInfoRequest.setUtdid(utdid);
		sendCpmInfoRequest.setE(e);
		sendCpmInfoRequest.setExt(ext);
		sendCpmInfoRequest.setReferer(referer);
		sendCpmInfoRequest.setAccept(accept);
		sendCpmInfoRequest.setUseragent(useragent);
		
		// No properties are set on this ApiProperty, so the request runs with its defaults.
		ApiProperty apiProperty = new ApiProperty(); 
		return startRequest(BASE_URL, apiProperty, ThreadJumpListener, 
				REQ_TYPE_SEND_P4P_INFO, sendCpmInfoRequest, P4pCpmInfoResponse.class, RequestMode.PARALLEL);
	}
}
