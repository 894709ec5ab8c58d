/*
 * Worker body that BaseBusiness runs on a cache miss. It builds the connector and parameters from
 * the business, performs a blocking fetch, caches the parsed data and posts one success or failure
 * message to the business handler.
 */
package com.taobao.business.shop;

import android.os.Message;
import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.common.i.DLConnectorHelper;

import com.taobao.business.shop.dataobject.ResponseObject;

 class BaseThread implements Runnable {
	final BaseBusiness business;

	public BaseThread(BaseBusiness business) {
		this.business = business;
	}

	public void run() {
		DLConnectorHelper connect = business.createConnectHelp();
		connect.setParam(business.createParam());
		ResponseObject obj = (ResponseObject) ApiRequestMgr.getInstance()
				.syncConnect(connect, null);
		// A missing response is reported as TIME_OUT and also clears the cached result.
		if (obj == null) {
			business.updateCache(null);
			Message msg = Message.obtain();
			msg.what = BaseBusiness.MSG_RSP_FAILED;
			StringBuilder builder = new StringBuilder();
			builder.append(BaseBusiness.TIME_OUT).append("::")
					.append("服务端无返回数据，超时");
			msg.obj = builder.toString();
			business.mHandler.sendMessage(msg);
			return;
		}
		// The parsed data is cached before the exception and success checks, so getObject reflects
		// even a failed reply.
		business.updateCache(obj.parsedData);
		if (obj.hasException) {
			Message msg = Message.obtain();
			msg.what = BaseBusiness.MSG_RSP_FAILED;
			StringBuilder builder = new StringBuilder();
			builder.append(BaseBusiness.DATA_INVALID).append("::")
					.append("服务端返回数据异常");
			msg.obj = builder.toString();
			business.mHandler.sendMessage(msg);
			return;
		}
		if (obj.orginData.success) {
			business.mHandler.sendEmptyMessage(BaseBusiness.MSG_RSP_SUCCESS);
		} else {
			Message msg = Message.obtain();
			msg.what = BaseBusiness.MSG_RSP_FAILED;
			StringBuilder builder = new StringBuilder();
			// handleMessage splits on "::" and uses only the first two parts, so an errInfo that
			// itself contains "::" is cut at that point.
			builder.append(obj.orginData.errCode).append("::")
					.append(obj.orginData.errInfo);
			msg.obj = builder.toString();
			business.mHandler.sendMessage(msg);
		}
	}
}
