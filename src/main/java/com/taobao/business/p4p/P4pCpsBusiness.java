/*
 * Reports CPS statistics for the P4P channel. sendCpsInfoR fills a SendCpsInfoRequest with the
 * caller's eleven strings, from device identifiers and the seller, item and shop ids to referer,
 * accept, unid and sid. It then submits the request through the inherited startRequest in parallel
 * mode with request type 0 and returns the ApiID for the call.
 */
package com.taobao.business.p4p;

import android.app.Application;
import android.taobao.apirequest.ApiID;
import android.taobao.apirequest.ApiProperty;

import com.taobao.business.BaseRemoteBusiness.RequestMode;
import com.taobao.business.RemoteBusinessExt;
import com.taobao.business.p4p.request.SendCpsInfoRequest;
import com.taobao.business.p4p.responsse.P4pCpsInfoResponse;

public class P4pCpsBusiness extends RemoteBusinessExt {

	public P4pCpsBusiness(Application application) {
		super(application);
	}

	
	/**
	 * Cps数据上报
	 * 请求类型为'0'
	 */
	public static final int REQ_TYPE_SEND_P4P_INFO = 0;
	
	/**
	 * 发送P4P统计信息
	 * @param ThreadJumpListener
	 * @param cna
	 * @param utdid
	 * @param e
	 * @param seller_id
	 * @param item_id
	 * @param shop_id
	 * @param ext
	 * @param referer
	 * @param accept
	 * @param unid
	 * @param sid
	 * @return ApiID
	 */
	public ApiID sendCpsInfoR(final Object ThreadJumpListener
			, final String cna
			, final String utdid
			, final String e
			, final String seller_id
			, final String item_id
			, final String shop_id
			, final String ext
			, final String referer
			, final String accept
			, final String unid
			, final String sid) {
		SendCpsInfoRequest sendCpsInfoRequest = new SendCpsInfoRequest();
		sendCpsInfoRequest.setCna(cna);
		sendCpsInfoRequest.setUtdid(utdid);
		sendCpsInfoRequest.setE(e);
		// The parameter names use underscores but the setters do not, so seller_id goes to
		// setSellerid, item_id to setItemid and shop_id to setShopid.
		sendCpsInfoRequest.setSellerid(seller_id);
		sendCpsInfoRequest.setItemid(item_id);
		sendCpsInfoRequest.setShopid(shop_id);
		sendCpsInfoRequest.setExt(ext);
		sendCpsInfoRequest.setReferer(referer);
		sendCpsInfoRequest.setAccept(accept);
		sendCpsInfoRequest.setUnid(unid);
		sendCpsInfoRequest.setSid(sid);
		
		// Left empty, so only the request object carries data.
		ApiProperty apiProperty = new ApiProperty(); 
		return startRequest(BASE_URL, apiProperty, ThreadJumpListener, 
				REQ_TYPE_SEND_P4P_INFO, sendCpsInfoRequest, P4pCpsInfoResponse.class, RequestMode.PARALLEL);
	}
	
}
