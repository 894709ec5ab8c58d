/*
 * Worker body for one coupon-apply request. It fetches with parameters built from the given coupon
 * and sid, then wraps the outcome and the caller's tag in a BonusObj and posts it to the business
 * handler.
 */
package com.taobao.business.shop;

import android.os.Message;
import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.common.i.DLConnectorHelper;

import com.taobao.business.shop.dataobject.ResponseObject;

class BonusThread implements Runnable {
	final BonusBusiness business;
	String sid;
	String couponId;
	Object tag;
	
	public BonusThread(BonusBusiness business, String sid, String couponId, Object tag) {
		this.business = business;
		this.sid = sid;
		this.couponId = couponId;
		this.tag = tag;
	}
	
	public void run() {
		DLConnectorHelper connect = business.createConnectHelp();
		// createParam takes the coupon id first and the sid second, the reverse of this
		// constructor's order.
		connect.setParam(business.createParam(couponId, sid));
		ResponseObject obj = (ResponseObject) ApiRequestMgr.getInstance()
				.syncConnect(connect, null);
		// A null response means no reply arrived; data stays null in this failure case and in the
		// next one.
		if (obj == null) {
			Message msg = Message.obtain();
			msg.what = BonusBusiness.MSG_RSP_FAILED;
			BonusObj bobj = new BonusObj(business);
			bobj.errCode = BaseBusiness.TIME_OUT;
			bobj.errInfo = "Timeout";
			bobj.tag = tag;
			msg.obj = bobj;
			business.mHandler.sendMessage(msg);
			return;
		}
		if (obj.hasException) {
			Message msg = Message.obtain();
			msg.what = BonusBusiness.MSG_RSP_FAILED;
			BonusObj bobj = new BonusObj(business);
			bobj.errCode = BaseBusiness.DATA_INVALID;
			bobj.errInfo = "Data is error";
			bobj.tag = tag;
			msg.obj = bobj;
			business.mHandler.sendMessage(msg);
			return;
		}
		if (obj.orginData.success) {
			Message msg = Message.obtain();
			msg.what = BonusBusiness.MSG_RSP_SUCCESS;
			BonusObj bobj = new BonusObj(business);
			bobj.data = obj.parsedData;
			bobj.tag = tag;
			msg.obj = bobj;
			business.mHandler.sendMessage(msg);
		} else {
			Message msg = Message.obtain();
			msg.what = BonusBusiness.MSG_RSP_FAILED;
			BonusObj bobj = new BonusObj(business);
			bobj.tag = tag;
			bobj.errCode = obj.orginData.errCode;
			bobj.errInfo = obj.orginData.errInfo;
			// A server-side failure still passes the parsed data along to the listener.
			bobj.data = obj.parsedData;
			msg.obj = bobj;
			business.mHandler.sendMessage(msg);
		}
	}
}
