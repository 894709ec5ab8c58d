/*
 * Sends a CPS track update that carries only a utdid and a sid, built into a
 * SendUpdateCpsInfoRequest and submitted through startRequest in parallel mode. The answer is
 * parsed with P4pCpsInfoResponse, the same response class the CPS report uses.
 */
package com.taobao.business.p4p;

import android.app.Application;
import android.taobao.apirequest.ApiID;
import android.taobao.apirequest.ApiProperty;

import com.taobao.business.BaseRemoteBusiness.RequestMode;
import com.taobao.business.RemoteBusinessExt;
import com.taobao.business.p4p.request.SendUpdateCpsInfoRequest;
import com.taobao.business.p4p.responsse.P4pCpsInfoResponse;

public class P4pCpsUpdateInfoBusiness extends RemoteBusinessExt {

	public P4pCpsUpdateInfoBusiness(Application application) {
		super(application);
	}

	/**
	 * Cps数据更新
	 * 请求类型为'0'
	 */
	public static final int REQ_TYPE_SEND_P4P_INFO = 0;
	
	/**
	 * Both strings are stored as given, null included, and the ApiID is whatever startRequest
	 * returns.
	 */
	public ApiID sendCpsUpdateInfoR(final Object ThreadJumpListener
			, final String utdid
			, final String sid) {
		SendUpdateCpsInfoRequest sendUpdateCpsInfoRequest = new SendUpdateCpsInfoRequest();
		sendUpdateCpsInfoRequest.setUtdid(utdid);
		sendUpdateCpsInfoRequest.setSid(sid);
		
		ApiProperty apiProperty = new ApiProperty(); 
		return startRequest(BASE_URL, apiProperty, ThreadJumpListener, 
				REQ_TYPE_SEND_P4P_INFO, sendUpdateCpsInfoRequest, P4pCpsInfoResponse.class, RequestMode.PARALLEL);
	}
	
}
