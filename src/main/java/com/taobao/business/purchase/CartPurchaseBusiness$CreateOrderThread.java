package com.taobao.business.purchase;

import android.os.Message;
import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.util.TaoLog;

/**
 * Like the confirm thread, but sends cartCreateHelper and reports CREATEORDER_RECEIVED. The log
 * text is the same as the confirm thread's.
 */
class CartPurchaseBusiness$CreateOrderThread implements Runnable {

	final CartPurchaseBusiness business;
	
	CartPurchaseBusiness$CreateOrderThread(CartPurchaseBusiness business) {
		this.business = business;
	}
	
	@Override
	public void run() {
		TaoLog.Logd("Taobao", "TradeConfirmThread::startConfirmThread");
		Object obj = null;
		obj = ApiRequestMgr.getInstance().syncConnect(business.cartCreateHelper,null);
		Message msg = Message.obtain();
		msg.what = CartPurchaseBusiness.CREATEORDER_RECEIVED;
		msg.obj = obj;
		business.handler.sendMessage(msg);
	}
}
