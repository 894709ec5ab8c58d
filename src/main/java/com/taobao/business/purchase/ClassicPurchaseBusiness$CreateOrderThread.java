package com.taobao.business.purchase;

import android.os.Message;
import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.util.TaoLog;

/**
 * Creates the order on a worker, using orderHelper as it stands when run starts. It posts
 * CREATEORDER_RECEIVED with the raw result.
 */
class ClassicPurchaseBusiness$CreateOrderThread implements Runnable {

	final ClassicPurchaseBusiness business;
	
	ClassicPurchaseBusiness$CreateOrderThread(ClassicPurchaseBusiness business) {
		this.business = business;
	}
	
	@Override
	public void run() {
		TaoLog.Logd("Taobao", "TradeConfirmThread::startConfirmThread");
		Object obj = null;
		obj = ApiRequestMgr.getInstance().syncConnect(business.orderHelper, null);
		Message msg = Message.obtain();
		msg.what = ClassicPurchaseBusiness.CREATEORDER_RECEIVED;
		msg.obj = obj;
		business.handler.sendMessage(msg);
	}
}
