package com.taobao.business.purchase;

import android.os.Message;
import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.util.TaoLog;

/**
 * Runs the confirmation on a worker. business.cartHelper is read when run starts, not when this
 * object is created.
 */
class CartPurchaseBusiness$CartTradeConfirmThread implements Runnable {

	final CartPurchaseBusiness business;
	
	CartPurchaseBusiness$CartTradeConfirmThread(CartPurchaseBusiness business) {
		this.business = business;
	}
	
	@Override
	public void run() {
		TaoLog.Logd("Taobao", "TradeConfirmThread::startConfirmThread");
		Object obj = null;
		obj = ApiRequestMgr.getInstance().syncConnect(business.cartHelper,null);
		Message msg = Message.obtain();
		msg.what = CartPurchaseBusiness.PURCHASE_RECEIVED;
		// The syncConnect result is posted unchecked, so the handler receives whatever came back.
		msg.obj = obj;
		business.handler.sendMessage(msg);
	}
}
